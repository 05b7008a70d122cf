package app.core

/*
 * Internal helper for appending an element with optional transform
 */

internal fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    // transform takes precedence. A null element goes through append(CharSequence?), which appends
    // "null" per the Appendable contract.
    when {
        transform != null -> append(transform(element))
        element == null || element is CharSequence -> append(element as CharSequence?)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
