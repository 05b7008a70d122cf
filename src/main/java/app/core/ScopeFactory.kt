package app.core

import kotlinx.coroutines.CompletableJob as ScopeHolder
import kotlinx.coroutines.SupervisorJob as JobScopeHolder
import kotlinx.coroutines.Job

object ScopeFactory {

    /**
     * With no argument, null is passed through to JobScopeHolder.
     */
    fun createScope(job: Job? = null): ScopeHolder = JobScopeHolder(job)

    fun newJob(): ScopeHolder = createScope()

}
