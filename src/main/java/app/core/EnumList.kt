/*
 * A read-only List of enum values, covariant in E.
 */
package app.core

@Suppress("TYPE_VARIANCE_CONFLICT_ERROR")
interface EnumList<out E : Enum<E>> : List<E>
