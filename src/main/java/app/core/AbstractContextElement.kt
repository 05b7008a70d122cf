package app.core

/**
 * Base of [CoroutineBaseStub]; declares no members.
 */
abstract class AbstractContextElement
