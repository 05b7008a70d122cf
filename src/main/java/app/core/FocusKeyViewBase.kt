/*
 * An open subclass of KeyViewBase that adds nothing, for other classes to extend.
 */
package app.core

open class FocusKeyViewBase : KeyViewBase()
