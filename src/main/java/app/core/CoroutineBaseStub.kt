/*
 * Open base class whose only behavior comes from AbstractContextElement.
 */
package app.core

open class CoroutineBaseStub : AbstractContextElement()
