/*
 * A scope whose job and coroutineContext defaults read each other, so implementers must override
 * one.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

interface HasJob : CoroutineScope {
    val job: CoroutineContext get() = coroutineContext

    override val coroutineContext: CoroutineContext get() = job
}
