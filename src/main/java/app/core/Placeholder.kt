/*
 * Declares an empty open class with no state, for subclasses to extend.
 */
package app.core

public open class Placeholder {
}
