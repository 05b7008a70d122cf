/*
 * Abstract Runnable that carries a mutable run time and the scheduler it targets.
 */
package app.core

abstract class DelayedTask(
    var time: Long = 0L,
    var scheduler: TaskScheduler = DefaultSchedulers.defaultScheduler
) : Runnable
