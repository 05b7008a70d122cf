package app.core

/** The root of the key-navigating views; it has no members of its own. */
open class KeyViewBase
