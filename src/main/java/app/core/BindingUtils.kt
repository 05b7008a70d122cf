package app.core

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.activityViewBinding
import by.kirich1409.viewbindingdelegate.dialogFragmentViewBinding
import by.kirich1409.viewbindingdelegate.fragmentViewBinding

/*
 * View binding delegates: the library's (by.kirich1409.viewbindingdelegate) under the names the
 * screens use. A binding is made on first read and, for activities and fragments, dropped when
 * the view is destroyed.
 */

fun <F : Fragment, T : ViewBinding> FragmentBindingProperty(
    viewNeedsInitialization: Boolean, viewBinder: (F) -> T, onViewDestroyed: (T) -> Unit
): ViewBindingProperty<F, T> = fragmentViewBinding(onViewDestroyed, viewBinder, viewNeedsInitialization)

/** As FragmentBindingProperty, for a dialog fragment whose dialog may hold the view. */
fun <F : Fragment, T : ViewBinding> DialogFragmentBindingProperty(
    viewNeedsInitialization: Boolean, viewBinder: (F) -> T, onViewDestroyed: (T) -> Unit
): ViewBindingProperty<F, T> = dialogFragmentViewBinding(onViewDestroyed, viewBinder, viewNeedsInitialization)

fun <F : Fragment, T : ViewBinding> Fragment.bindFragmentView(viewBinder: (F) -> T): ViewBindingProperty<F, T> =
    bindFragmentView(viewBinder) {}

/** The content view of an activity: the first child of its content frame. */
fun findRootView(activity: ComponentActivity): View {
    val content = activity.findViewById<ViewGroup>(android.R.id.content)
    return content?.getChildAt(0) ?: error("${activity.javaClass.name} has no content view")
}

fun <T : ViewBinding> emptyBindingCallback(): (T) -> Unit = {}

fun <T : ViewBinding> emptyViewBindingCallback(): (T) -> Unit = {}

object BindingUtils {
    fun <T : ViewBinding> emptyCallback(): (T) -> Unit = {}

    fun <T : ViewBinding> defaultCallback(): (T) -> Unit = {}

    fun <T : ViewBinding> emptyBindingCallback(): (T) -> Unit = {}

    fun <T : ViewBinding> noOpCallback(): (T) -> Unit = {}

    fun findRootView(activity: ComponentActivity): View = app.core.findRootView(activity)
}

object BindingCallbacks {
    fun <T : ViewBinding> empty(): (T) -> Unit = {}
}

/** Binding of an activity's content view. */
fun <A : ComponentActivity, T : ViewBinding> A.viewBinding(
    onViewDestroyed: (T) -> Unit,
    viewBinder: (A) -> T
): ViewBindingProperty<A, T> = activityViewBinding(onViewDestroyed, true, viewBinder)

object ActivityBindingDelegate {
    fun <A : ComponentActivity, T : ViewBinding> create(
        activity: A, onViewDestroyed: (T) -> Unit, viewBinder: (A) -> T
    ): ViewBindingProperty<A, T> = activity.viewBinding(onViewDestroyed, viewBinder)
}

object BindingDelegates {
    fun <A : ComponentActivity, T : ViewBinding> activityBinding(
        activity: A, onViewDestroyed: (T) -> Unit, viewBinder: (A) -> T
    ): ViewBindingProperty<A, T> = activity.viewBinding(onViewDestroyed, viewBinder)
}
