package app.core

/**
 * Adds no members; only an open subclass of AbstractContextElement.
 */
internal open class CoroutineBaseStub : AbstractContextElement()
