/*
 * Read-only holder of a single value of covariant type T.
 */
package app.core

interface Lazy<out T> {
    val value: T
}
