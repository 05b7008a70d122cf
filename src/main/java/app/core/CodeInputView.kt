package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The code box of the code screens, filled from the number pad: at most android:maxLength
 * characters (12 unless set), android:hint shown while empty; every change goes to the
 * text-change listener.
 */
class CodeInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val maxLength = attrs?.getAttributeIntValue(ANDROID, "maxLength", 12) ?: 12
    private val textView = TextView(context)
    private var textChangeListener: ((String) -> Unit)? = null

    /** The code typed so far. */
    var text: String = ""
        private set

    init {
        textView.gravity = Gravity.CENTER
        textView.textSize = 28f
        textView.setTextColor(0xFFFFFFFF.toInt())
        textView.setHintTextColor(0x66FFFFFF)
        attrs?.getAttributeResourceValue(ANDROID, "hint", 0)?.takeIf { it != 0 }?.let { textView.setHint(it) }
        setBackgroundColor(0x1AFFFFFF)
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setNum(num: String) {
        if (text.length < maxLength) update(text + num)
    }

    fun deleteLast() {
        if (text.isNotEmpty()) update(text.dropLast(1))
    }

    fun clear() = update("")

    fun clearInput() = clear()

    fun setTextChangeListener(listener: (String) -> Unit) {
        textChangeListener = listener
    }

    private fun update(value: String) {
        text = value
        textView.text = value
        textChangeListener?.invoke(value)
    }

    private companion object {
        const val ANDROID = "http://schemas.android.com/apk/res/android"
    }
}
