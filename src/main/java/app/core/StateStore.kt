/*
 * Extends a thread-context element over state S with a copy operation and a transition taking a
 * context element.
 */
package app.core

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

public interface StateStore<S> : ThreadContextElement<S> {
    public fun transition(element: CoroutineContext.Element): CoroutineContext
    public fun copy(): StateStore<S>
}
