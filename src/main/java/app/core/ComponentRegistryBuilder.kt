package app.core

import androidx.lifecycle.ViewModel as BaseViewModelBase
import androidx.lifecycle.ViewModelProvider as ModelProvider
import androidx.lifecycle.viewmodel.CreationExtras as InitializerExtras
import kotlin.reflect.KClass

/**
 * Collects view model initializers and builds a factory from them.
 */
class ComponentRegistryBuilder {
    fun <T : BaseViewModelBase> register(
        clazz: KClass<T>,
        initializer: (InitializerExtras) -> T
    ) {
        initializers.add(
            InitializerEntry(clazz.java, initializer)
        )
    }

    fun build(): ModelProvider.Factory {
        // toTypedArray copies the list, so registrations made after build() are not seen by the
        // returned factory.
        return Builder(*initializers.toTypedArray())
    }

    private val initializers: ArrayList<InitializerEntry<*>>

    init {
        initializers = ArrayList()
    }
}
