/*
 * Wraps a cancellation callback so that it runs at most once. A volatile int flag guards it
 * through an atomic field updater, and invoke and onCancel share that path.
 */
package app.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class OnceCancelHandler(val handler: (Throwable?) -> Unit) : CancelHandlerBase() {
    @Volatile
    private var _invoked = 0

    override fun invoke(cause: Throwable?) {
        onCancel(cause)
    }

    // Runs the handler only on the first call.
    override fun onCancel(cause: Throwable?) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler.invoke(cause)
        }
    }

    private companion object {

        /**
         * The updater finds the field by its string name, so renaming _invoked breaks it at
         * runtime.
         */
        @JvmField
        val invokedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler::class.java, "_invoked")

    }
}
