/*
 * Adds nothing to AbstractBase; declared open so others can subclass it.
 */
package app.core

open class ExtendedBase : AbstractBase() {

}
