package app.core

/**
 * Base of [BaseControllerExt]; declares no members.
 */
open class ControllerExtBase
