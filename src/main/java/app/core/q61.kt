package app.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Runs a block on a screen's lifecycle once it is resumed; leaving the screen cancels it. */
class q61 private constructor(private val owner: LifecycleOwner) {

    @Suppress("DEPRECATION")
    fun h(block: suspend CoroutineScope.() -> Unit): Job = owner.lifecycleScope.launchWhenResumed(block)

    companion object {
        @JvmStatic
        fun a(owner: LifecycleOwner) = q61(owner)
    }
}
