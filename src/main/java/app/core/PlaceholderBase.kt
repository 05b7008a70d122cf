/*
 * Empty open class with no members, usable as a base type.
 */
package app.core

open class PlaceholderBase {
}
