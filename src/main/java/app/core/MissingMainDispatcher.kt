/*
 * isDispatchNeeded and dispatch both go to missing, which never returns, and immediate is this
 * same object. So any attempt to run work on this dispatcher throws.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Main dispatcher given when none could be created; any use throws, naming the cause.
 */
internal class MissingMainDispatcher(private val cause: Throwable?, private val hint: String? = null) :
    MainCoroutineDispatcher() {
    override val immediate: MainCoroutineDispatcher get() = this

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = missing()

    override fun dispatch(context: CoroutineContext, block: Runnable): Nothing = missing()

    private fun missing(): Nothing {
        if (cause == null) throwMissingMainDispatcher()
        // The exception carries the cause and appends the hint after a period; for example, hint
        // "x" ends the message with ". x".
        throw IllegalStateException("Module with the Main dispatcher had failed to initialize" + (hint?.let { ". $it" } ?: ""), cause)
    }

    /**
     * The cause is shown only when there is one.
     */
    override fun toString(): String = "Dispatchers.Main[missing${if (cause != null) ", cause=$cause" else ""}]"
}
