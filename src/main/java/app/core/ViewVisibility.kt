package app.core

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows the view, or takes it out of the layout (GONE): setVisible under another name. */
fun View.setViewVisible(visible: Boolean) = setVisible(visible)

@JvmName("showView")
fun setViewVisible(view: View, visible: Boolean) = view.setViewVisible(visible)

/** Attached to a window, shown, and with some part inside the screen. */
fun View.isVisibleOnScreen(): Boolean = isAttachedToWindow && isShown && getGlobalVisibleRect(Rect())

fun View.isAttached(): Boolean = isAttachedToWindow

/** Closes the on-screen keyboard that the view opened. */
fun Context.hideKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
}
