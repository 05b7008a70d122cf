/*
 * Abstract clock; subclasses supply the current time in nanoseconds.
 */
package app.core

abstract class TickSource {
    abstract fun getTimeNanos(): Long
}
