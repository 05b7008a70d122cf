/*
 * Creates a TaskLoop bound to whichever thread calls createThreadDispatcher.
 */
package app.core

object ThreadDispatchers {

    fun createThreadDispatcher(): TaskLoop = ThreadBoundCoroutine(Thread.currentThread())

}
