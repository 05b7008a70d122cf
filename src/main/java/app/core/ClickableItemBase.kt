/*
 * Holds optional click and focus-change callbacks for view-holder items. All three click setters
 * write the same field, and each callback stays null until it is set.
 */
package app.core

import android.view.View

/**
 * viewholder可点击页面项目的基类
 */
abstract class ClickableItemBase :ViewHolderBase() {

    /**
     * Public JVM fields, so Java callers can read and assign them directly.
     */
    @JvmField
    var clickListener: ((View, Any) -> Unit)? = null
    @JvmField
    var focusChangeListener: ((View, Any, Boolean) -> Unit)? = null

    fun setClickListener(listener: ((View, Any) -> Unit)?) {
        clickListener = listener
    }

    fun setOnItemClick(listener: ((View, Any) -> Unit)?) = setClickListener(listener)

    fun setOnItemClickListener(listener: ((View, Any) -> Unit)?) = setClickListener(listener)

    fun setFocusChangeListener(listener: ((View, Any, Boolean) -> Unit)?) {
        focusChangeListener = listener
    }
}
