package app.core

import android.view.View
import androidx.viewbinding.ViewBindings

/** The hand-written bindings' view lookup: a descendant of root with the id, or null. */
object BindingViews {
    @JvmStatic
    fun findChild(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)

    @JvmStatic
    fun findChildView(root: View, id: Int): View? = findChild(root, id)
}
