/*
 * Factories that build a view-binding property for a fragment, choosing the dialog variant when
 * the fragment is a DialogFragment.
 */
package app.core

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import by.kirich1409.viewbindingdelegate.ViewBindingProperty

fun <F : Fragment, T : ViewBinding> createDialogFragmentBinding(
    onViewDestroyed: (T) -> Unit,
    viewBinder: (F) -> T,
    viewNeedsInitialization: Boolean = true
): ViewBindingProperty<F, T> {
    return DialogFragmentBindingProperty(viewNeedsInitialization, viewBinder, onViewDestroyed)
}

fun <F : Fragment, T : ViewBinding> createFragmentBinding(
    onViewDestroyed: (T) -> Unit,
    viewBinder: (F) -> T,
    viewNeedsInitialization: Boolean = true
): ViewBindingProperty<F, T> {
    return FragmentBindingProperty(viewNeedsInitialization, viewBinder, onViewDestroyed)
}

fun <F : Fragment, T : ViewBinding> Fragment.bindFragmentView(
    viewBinder: (F) -> T,
    onViewDestroyed: (T) -> Unit
): ViewBindingProperty<F, T> {
    // A DialogFragment gets DialogFragmentBindingProperty and any other Fragment gets
    // FragmentBindingProperty. The arguments are swapped into the factories' onViewDestroyed-first
    // order, and viewNeedsInitialization keeps its default of true.
    return if (this is DialogFragment) {
        createDialogFragmentBinding(onViewDestroyed, viewBinder)
    } else {
        createFragmentBinding(onViewDestroyed, viewBinder)
    }
}
