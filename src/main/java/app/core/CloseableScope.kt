package app.core

import java.io.Closeable

/**
 * A coroutine scope that implements [Closeable].
 */
class CloseableScope(override val coroutineContext: CoroutineContext) : Closeable, HasJob {
    /**
     * Closing cancels the context, so the scope works with use { }.
     */
    override fun close() = coroutineContext.cancel()
}
