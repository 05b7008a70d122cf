package app.core

import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding
import by.kirich1409.viewbindingdelegate.ViewBindingProperty

/** Binding of an activity's content view: viewBinding under another name. */
fun <A : ComponentActivity, T : ViewBinding> A.viewbind(
    onViewDestroyed: (T) -> Unit,
    viewBinder: (A) -> T
): ViewBindingProperty<A, T> = viewBinding(onViewDestroyed, viewBinder)
