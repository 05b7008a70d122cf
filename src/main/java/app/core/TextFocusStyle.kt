package app.core

import android.graphics.Typeface
import android.widget.TextView

/** The focused look of a card's title: bold while its card has the focus, regular otherwise. */
object TextFocusStyle {
    @JvmStatic
    fun apply(textView: TextView, focused: Boolean) {
        textView.setTypeface(null, if (focused) Typeface.BOLD else Typeface.NORMAL)
    }
}
