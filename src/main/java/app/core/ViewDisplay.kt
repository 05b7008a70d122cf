package app.core

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

/*
 * More of the screens' view helpers (see ViewExt and ViewVisibility), under the names the player
 * pages call.
 */

/** Hidden is GONE, or INVISIBLE (keeping the view's space) when gone is false. */
fun View.setVisible(visible: Boolean, gone: Boolean) {
    visibility = if (visible) View.VISIBLE else if (gone) View.GONE else View.INVISIBLE
}

fun View.setDisplayed(visible: Boolean) = setVisible(visible)

fun View.isDisplayed(): Boolean = isShowing()

/** Shown on screen: attached to a window, with the view and all its parents visible. */
val View.isViewAttached: Boolean
    get() = isShown

/** Fades the view in or out over 200 ms; a fade still running is cut short. */
fun View.setVisibleAnimated(visible: Boolean) {
    animate().cancel()
    if (visible) {
        if (!isShowing()) {
            alpha = 0f
            visibility = View.VISIBLE
        }
        animate().alpha(1f).setDuration(200)
    } else if (isShowing()) {
        animate().alpha(0f).setDuration(200).withEndAction {
            visibility = View.GONE
            alpha = 1f
        }
    }
}

fun getViewColor(view: View, colorRes: Int): Int = ContextCompat.getColor(view.context, colorRes)

fun TextView.applyFocus(focused: Boolean) = FocusAnimator.animate(this, focused)

fun TextView.applyFocusState(focused: Boolean) = applyFocus(focused)
