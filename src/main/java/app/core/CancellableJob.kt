/*
 * Declares a Job whose getCancellationException returns
 * java.util.concurrent.CancellationException.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

public interface CancellableJob : Job {
    public override fun getCancellationException(): CancellationException
}
