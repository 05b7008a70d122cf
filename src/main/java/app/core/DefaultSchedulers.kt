package app.core

object DefaultSchedulers {
    /**
     * For non-blocking tasks, which need nothing done after they run.
     */
    val defaultScheduler: TaskScheduler = TaskScheduler { }
}
