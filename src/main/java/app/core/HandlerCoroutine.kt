package app.core

open class HandlerCoroutine(context: CoroutineContext, active: Boolean) : CoroutineBase<Unit>(context, true, active) {
    /**
     * The exception goes to the context's handler and true marks it handled.
     */
    override fun handleJobException(exception: Throwable): Boolean {
        ExceptionHandling.handle(getContext(), exception)
        return true
    }
}
