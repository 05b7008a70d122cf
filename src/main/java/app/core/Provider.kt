/*
 * Reports whether an implementation is ready, and its optional ImmediateDispatcher source.
 */
package app.core

interface Provider {
    val isReady: Boolean

    val source: ImmediateDispatcher?
}
