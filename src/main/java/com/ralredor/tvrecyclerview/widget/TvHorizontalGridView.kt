package com.ralredor.tvrecyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.leanback.widget.HorizontalGridView

/**
 * Leanback horizontal grid that tells a listener when focus would leave it.
 */
open class TvHorizontalGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : HorizontalGridView(context, attrs, defStyle) {
    private var overstepListener: OverstepBorderListener? = null

    fun setOverstepBorderListener(listener: OverstepBorderListener?) {
        overstepListener = listener
    }

    /** Turns off item change animations, so a rebound item doesn't flash. */
    fun disableItemAnimator() {
        itemAnimator = null
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        TvGridKeys.dispatchOverstep(this, false, event, overstepListener) || super.dispatchKeyEvent(event)
}
