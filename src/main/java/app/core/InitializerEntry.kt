package app.core

import androidx.lifecycle.ViewModel as BaseViewModelBase
import androidx.lifecycle.viewmodel.CreationExtras as InitializerExtras

/**
 * Pairs a view model class with the lambda that creates it.
 */
class InitializerEntry<T : BaseViewModelBase>(
    val clazz: Class<T>,
    val initializer: (InitializerExtras) -> T,
)
