/*
 * Adapts a callback to AbstractSwitchable, passing each invoke's cause, which may be null,
 * straight through.
 */
package app.core

class InvokeOnCancel(
    val onCancelCallback: (Throwable?) -> Unit
) : AbstractSwitchable() {

    override fun invoke(cause: Throwable?) {
        onCancelCallback.invoke(cause)
    }

    override fun toString() = "InvokeOnCancel[${classSimpleName(onCancelCallback)}@${hexAddress(this)}]"
}
