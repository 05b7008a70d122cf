/*
 * Gathers view model initializers one by one and turns them into a single
 * ViewModelProvider.Factory.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Collects view model initializers and builds a factory from them.
 */
class ComponentRegistryBuilder {
    fun <T : ViewModel> register(
        clazz: KClass<T>,
        initializer: (CreationExtras) -> T
    ) {
        initializers.add(
            InitializerEntry(clazz.java, initializer)
        )
    }

    fun build(): ViewModelProvider.Factory {
        // Copies the entries into an array for the factory, so any register call made later does
        // not reach it.
        return Builder(*initializers.toTypedArray())
    }

    private val initializers: ArrayList<InitializerEntry<*>>

    init {
        initializers = ArrayList()
    }
}
