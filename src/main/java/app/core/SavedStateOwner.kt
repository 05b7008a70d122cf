/*
 * Combines a lifecycle with access to a SavedStateRegistry for saving state.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

interface SavedStateOwner : LifecycleOwner {
    val savedStateRegistry: SavedStateRegistry
}
