package app.core

/**
 * A read-only list whose elements are entries of a single enum type.
 */
interface EnumList<out E : Enum<E>> : List<E>
