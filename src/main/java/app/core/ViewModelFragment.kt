package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

open class ViewModelFragment(layoutResId: Int) : BaseFragment(layoutResId) {

    /**
     * Scoped to the host activity's store, so the pages of the self-built screen share its
     * SelfBuiltLiveViewModel.
     */
    val viewModel: SelfBuiltLiveViewModel by viewModelsLazy(
        SelfBuiltLiveViewModel::class,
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

/** The view model of the given class from the given store, created by the given factory. */
fun <VM : ViewModel> Fragment.viewModelsLazy(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    extrasProducer: () -> CreationExtras,
    factoryProducer: () -> ViewModelProvider.Factory
): kotlin.Lazy<VM> = createViewModelLazy(viewModelClass, storeProducer, extrasProducer, factoryProducer)
