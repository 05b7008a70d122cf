package app.core

/**
 * Pairs a readiness check with the ImmediateDispatcher it hands out.
 */
interface Provider {
    fun isReady(): Boolean

    fun getSource(): ImmediateDispatcher
}
