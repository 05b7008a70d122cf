package app.core

/**
 * A cancellation handler that is told of the cancel through [onCancel].
 */
abstract class CancelHandlerBase : SwitchBase() {
    abstract fun onCancel(cause: Throwable?)
}
