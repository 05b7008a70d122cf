package app.core

import kotlin.coroutines.CoroutineContext

/**
 * A launched coroutine that, created inactive, runs [cancelCoroutine] when it is started.
 */
abstract class ScopedTask(context: CoroutineContext, active: Boolean) : HandlerCoroutine(context, active) {
    abstract fun cancelCoroutine()

    override fun onStart() {
        cancelCoroutine()
    }
}
