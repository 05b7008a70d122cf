package app.core

/**
 * Base of [BaseController]; declares no members.
 */
open class ConfigBase
