package app.core

import android.text.TextUtils
import android.widget.TextView

/**
 * Focus styling of a card's name: while focused it scrolls (marquee) in bold, otherwise it ends
 * with an ellipsis.
 */
object FocusAnimator {
    fun animate(view: TextView, focused: Boolean) {
        view.ellipsize = if (focused) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
        view.marqueeRepeatLimit = -1
        view.paint.isFakeBoldText = focused
        view.invalidate()
    }

    fun apply(view: TextView, focused: Boolean) = animate(view, focused)
}

typealias FocusTextHelper = FocusAnimator
