/*
 * Produces random ints from a java.util.Random that a subclass supplies.
 */
package app.core

import java.util.Random

abstract class RandomIntSource : BaseRandom() {

    override fun nextRandomInt(): Int {
        return random().nextInt()
    }

    abstract fun random(): Random
}
