package app.core

object Defaults {
    /**
     * Single shared instance, created when Defaults is first accessed.
     */
    val defaultTaskFactory: TaskFactory = DefaultTaskFactory()
}
