/*
 * Provider over an ImmediateDispatcher that always reports itself as not ready.
 */
package app.core

class ReferenceWrapper(override val source: ImmediateDispatcher) :
    Provider {
    override val isReady:Boolean
        get() = false

    override fun toString(): String = super.toString()
}
