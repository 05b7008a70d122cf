package app.core

import kotlin.random.Random

/**
 * A [Random] whose bits all come from [nextRandomInt].
 */
abstract class BaseRandom : Random() {
    abstract fun nextRandomInt(): Int

    // The upper bitCount bits of one int; 0 bits gives 0.
    override fun nextBits(bitCount: Int): Int = nextRandomInt().ushr(32 - bitCount) and (-bitCount shr 31)
}
