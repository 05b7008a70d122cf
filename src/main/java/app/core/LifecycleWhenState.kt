/*
 * Runs a suspending block only while a Lifecycle is at least a given state. whenStateAtLeast moves
 * to the immediate main dispatcher and creates a MainDispatcher. It ties that dispatcher's task
 * queue to the lifecycle through a LifecycleController and runs the block on it. whenResumed is
 * the RESUMED case.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.lifecycle.LifecycleController
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

suspend fun <T> Lifecycle.whenResumed(block: suspend CoroutineScope.() -> T): T =
    whenStateAtLeast(Lifecycle.State.RESUMED, block)

suspend fun <T> Lifecycle.whenStateAtLeast(minState: Lifecycle.State, block: suspend CoroutineScope.() -> T): T {
    return withContext(AppDispatchers.main.immediate) {
        // The controller needs the caller's Job; without one this throws IllegalStateException.
        val job = coroutineContext[Job]
            ?: throw IllegalStateException("when[State] methods should have a parent job")

        val dispatcher = MainDispatcher()
        val controller = LifecycleController(this@whenStateAtLeast, minState, dispatcher.taskQueue, job)
        try {
            withContext(dispatcher) {
                block()
            }
        } finally {
            controller.finish()
        }
    }
}
