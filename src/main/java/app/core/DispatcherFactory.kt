/*
 * Contract for building a main coroutine dispatcher, given all factories, plus an error hint and a
 * priority.
 */
package app.core

import kotlinx.coroutines.MainCoroutineDispatcher

interface DispatcherFactory {
    public fun createDispatcher(allFactories: List<DispatcherFactory>): MainCoroutineDispatcher

    public fun hintOnError(): String?

    public val loadPriority: Int
}
