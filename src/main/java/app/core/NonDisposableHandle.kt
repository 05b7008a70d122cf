package app.core

internal object NonDisposableHandle : Disposable, ChildHandle {

    override fun dispose() {
    }

    /**
     * Returns false, so it never takes a child's cancellation.
     */
    override fun childCancelled(cause: Throwable): Boolean {
        return false
    }

    override fun toString(): String = "NonDisposableHandle"
}
