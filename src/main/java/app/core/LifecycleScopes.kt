package app.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Work tied to a screen's lifecycle: cancelled when the screen is destroyed. */
class LifecycleScopes private constructor(private val owner: LifecycleOwner) {
    fun launchTask(block: suspend CoroutineScope.() -> Unit): Job = owner.lifecycleScope.launch(block = block)

    companion object {
        fun of(owner: LifecycleOwner) = LifecycleScopes(owner)
    }
}
