/*
 * A global HasJob with an empty context, so it carries no Job.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal object AppCoroutineScope : HasJob {
    override val job: CoroutineContext
        get() = EmptyCoroutineContext
}
