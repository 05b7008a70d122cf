package app.core

/**
 * The view model that BaseFragment and BaseKtActivity observe: BaseKViewModel under the name the
 * screens use.
 */
open class BaseViewModel : BaseKViewModel()
