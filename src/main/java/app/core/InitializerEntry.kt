package app.core

/**
 * Pairs a view model class with the lambda that creates it.
 */
class InitializerEntry<T : BaseViewModelBase>(
    val clazz: Class<T>,
    val initializer: (InitializerExtras) -> T,
)
