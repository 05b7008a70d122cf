/*
 * Forwards a job node's completion cause, which may be null, to the given handler lambda.
 */
package app.core

internal class ErrorCallbackHandler(
    private val handler: (Throwable?) -> Unit
) : JobNodeBase() {
    override fun invoke(cause: Throwable?) {
        handler(cause)
    }
}
