package app.core

/**
 * A cancellation handler: a function of the cause, which is null when there is none.
 */
abstract class SwitchBase : (Throwable?) -> Unit
