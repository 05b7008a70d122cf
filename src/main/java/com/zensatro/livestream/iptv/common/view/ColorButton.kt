package com.zensatro.livestream.iptv.common.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.Button

/**
 * A button whose icons (its compound drawables) take the icon focus colour while it has focus,
 * and the text's colour otherwise.
 */
class ColorButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.buttonStyle
) : Button(context, attrs, defStyle) {
    private var iconFocusColor: Int? = null

    /** The icon before the text. */
    fun setIcon(icon: Drawable?) = setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)

    fun setIconFocusColor(color: Int) {
        iconFocusColor = color
        tintIcons()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        tintIcons()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        tintIcons()
    }

    private fun tintIcons() {
        val color = iconFocusColor?.takeIf { isFocused } ?: currentTextColor
        for (icon in compoundDrawablesRelative) icon?.mutate()?.setTint(color)
    }
}
