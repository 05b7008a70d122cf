package app.core

/**
 * Told after a [DelayedTask] has run.
 */
fun interface TaskScheduler {
    fun run()
}
