package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.cancel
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
