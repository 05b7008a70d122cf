/*
 * Empty open subclass of ControllerExtBase that declares no members of its own.
 */
package app.core

open class BaseControllerExt:ControllerExtBase() {
}
