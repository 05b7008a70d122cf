/*
 * Gives each BaseViewModelBase one lazily created coroutine scope on the immediate main
 * dispatcher. The scope is stored under a tag, so later reads reuse it.
 */
package app.core

import kotlinx.coroutines.CoroutineScope

private const val JOB_KEY = "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"

val BaseViewModelBase.viewModelScope: CoroutineScope
    get() {
        val scope: CoroutineScope? = this.getTag(JOB_KEY)
        if (scope != null) {
            return scope
        }
        return this.setTagIfAbsent(
            JOB_KEY,
            CloseableScope(ScopeFactory.newJob() + AppDispatchers.main.immediate)
        )
    }
