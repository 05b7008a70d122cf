/*
 * Open subclass of CoroutineBaseStub that adds no members of its own.
 */
package app.core

open class CoroutineStub : CoroutineBaseStub() {

}
