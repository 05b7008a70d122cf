/*
 * Event loop bound to the thread given at construction.
 */
package app.core

class ThreadBoundCoroutine(override val thread: Thread) : EventLoopBase()
