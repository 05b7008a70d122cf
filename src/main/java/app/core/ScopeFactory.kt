package app.core

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job

object ScopeFactory {

    /**
     * With no argument, null is passed through to SupervisorJob.
     */
    fun createScope(job: Job? = null): CompletableJob = SupervisorJob(job)

    fun newJob(): CompletableJob = createScope()

}
