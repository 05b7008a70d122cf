package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Factory built by [ComponentRegistryBuilder]: creates a view model with the first initializer
 * registered for its class.
 */
class Builder(private vararg val initializers: InitializerEntry<*>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        @Suppress("UNCHECKED_CAST")
        val entry = initializers.firstOrNull { it.clazz == modelClass } as InitializerEntry<T>?
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        return entry.initializer(extras)
    }
}
