package app.core

import android.view.View

/**
 * The sport tab's focus: the view last focused on it (restored when focus comes back from the
 * menu), and whether the tab should load again (it shows again, or the login changed) once the
 * last load is done.
 */
object FocusTracker {
    private var focusedView: View? = null
    private var ready = false
    private var requested = false

    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun instance() = this

    fun setFocusedView(view: View?) {
        focusedView = view
    }

    fun getFocusedView(): View? = focusedView

    fun requestFocus(view: View) = setFocusedView(view)

    fun highlight(view: View) = setFocusedView(view)

    /** The last load is done. */
    fun markReady() {
        ready = true
    }

    /** The login changed: the next request loads again. */
    fun reset() {
        requested = true
    }

    /** True, once, when a load is due: always when showing again (ignoreState), else after a reset. */
    fun consumeFocusRequest(ignoreState: Boolean): Boolean {
        if (!ready || !(ignoreState || requested)) return false
        ready = false
        requested = false
        return true
    }
}

typealias FocusUtil = FocusTracker

typealias FocusHighlighter = FocusTracker
