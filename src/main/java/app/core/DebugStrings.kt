package app.core

/** The class's simple name, as used in debug strings. */
internal fun classSimpleName(any: Any): String = any::class.java.simpleName

/** The identity hash code in hex, as used in debug strings. */
internal fun hexAddress(any: Any): String = Integer.toHexString(System.identityHashCode(any))
