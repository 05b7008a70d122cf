package app.core

import kotlin.coroutines.CoroutineContext

/** Names the coroutine context of a reported exception, attached to it as a suppressed one. */
class ContextCarrier(private val context: CoroutineContext) : RuntimeException() {
    override fun getLocalizedMessage(): String = context.toString()

    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
