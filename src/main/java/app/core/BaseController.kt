/*
 * Empty open subclass of ConfigBase that declares no members of its own.
 */
package app.core

open class BaseController:ConfigBase() {
}
