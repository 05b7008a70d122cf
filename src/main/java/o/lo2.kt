package o

/**
 * Base of app.core.BaseControllerExt; declares no members.
 */
open class lo2
