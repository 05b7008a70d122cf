package app.core

open class ViewModelFragment(layoutResId: Int) : BaseFragment(layoutResId) {

    /**
     * Scoped to the host activity's store, so fragments of the same activity share one
     * BaseViewModel.
     */
    val viewModel: BaseViewModel by viewModelsLazy(
        BaseViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * The default leaves back handling to the caller.
     */
    open fun isBackHandled(): Boolean {
        return false
    }
}
