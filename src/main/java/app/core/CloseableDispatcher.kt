@file:OptIn(ExperimentalStdlibApi::class)

package app.core

import kotlin.coroutines.AbstractCoroutineContextKey
import java.io.Closeable

/**
 * A [BaseDispatcher] that can be closed.
 */
@PublishedApi
internal abstract class CloseableDispatcher : BaseDispatcher(), Closeable {
    /** Key that matches context elements which are [CloseableDispatcher]s. */
    public companion object Key : AbstractCoroutineContextKey<BaseDispatcher, CloseableDispatcher>(BaseDispatcher, { it as? CloseableDispatcher })
}
