package app.core

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Shows the view, or takes it out of the layout (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.showOrHide(show: Boolean) = setVisible(show)

fun View.visibleIf(visible: Boolean) = setVisible(visible)

fun View.isShowing(): Boolean = visibility == View.VISIBLE

fun View.isViewVisible(): Boolean = isShowing()

fun View.isViewShown(): Boolean = isShowing()

fun View.isViewHidden(): Boolean = !isShowing()

@JvmName("isViewVisibleOf")
fun isViewVisible(view: View): Boolean = view.isViewVisible()

/** Shows the view and lets it take focus, or hides it in place (INVISIBLE) and out of the focus order. */
fun View.setFocusVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
    isFocusable = visible
}

fun TextView.setTextColorRes(colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))

fun TextView.setColorRes(colorRes: Int) = setTextColorRes(colorRes)

/** The drawable after the text (0 removes it). */
fun TextView.setDrawableRes(drawableRes: Int) = setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRes, 0)

fun <T> Collection<T>?.isNotEmpty(): Boolean = !isNullOrEmpty()

/** One line that scrolls while selected (marquee), or ends in an ellipsis. */
fun TextView.setMarquee(marquee: Boolean) {
    setSingleLine()
    ellipsize = if (marquee) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
    marqueeRepeatLimit = -1
}

fun Context.loadImage(url: String?, view: ImageView) = ImageLoader.load(this, url, view)

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE
