package app.core

/**
 * Base of [ExtendedBase]; declares no members.
 */
abstract class AbstractBase
