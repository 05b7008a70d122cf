/*
 * Adds a full-width scan-line image, 48 dp tall, that stays hidden until startAnimation runs. The
 * animation repeatedly moves the line down by changing its top margin from 0 to the layout height
 * minus the line height. Stopping the animation, or detaching the layout, hides the line and drops
 * the animator.
 */
package com.zensatro.livestream.iptv.user.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.core.DimenHelper
import app.core.setVisible
import com.ralredor.scale.ScaleFrameLayout
import com.ralredor.scale.ScaleImageView
import com.zensatro.livestream.iptv.user.R

class ScanLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScaleFrameLayout(context, attrs, defStyleAttr) {
    /**
     * Used both as the line's height and as the amount taken off the travel range.
     */
    private val scanLineHeight = DimenHelper.getInstance().dp(48)
    private var scanLine: ScaleImageView? = null
    private var animator: ValueAnimator? = null

    companion object

    private val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        onAnimationUpdate(animation)
    }


    init {
        scanLine = ScaleImageView(context)
        scanLine?.apply {
            setVisible(false)
            setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, scanLineHeight))
            setImageResource(R.drawable.img_scan_line)
            addView(this)
        }

    }

    // Moves the scan line down by the animated top margin
    fun onAnimationUpdate(animation: ValueAnimator) {
        scanLine?.apply {
            val value = animation.animatedValue as Int
            val params = layoutParams as FrameLayout.LayoutParams
            params.setMargins(0, value, 0, 0)
            layoutParams = params
        }
    }

    /**
     * Shows the scan line and moves it from the top to the bottom of this layout, over and over.
     */
    fun startAnimation() {
        stopAnimation()
        scanLine?.setVisible(true)
        // maxOf clamps the end value at 0, so a layout of 0 height or shorter than the line gives
        // a 0..0 range; height is read once at start.
        animator = ValueAnimator.ofInt(0, maxOf(0, height - scanLineHeight)).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(updateListener)
            start()
        }
    }

    /**
     * The animator is cancelled, its listeners are removed and the reference is cleared, so a
     * later start builds a fresh one.
     */
    fun stopAnimation() {
        scanLine?.setVisible(false)
        animator?.cancel()
        animator?.removeAllUpdateListeners()
        animator = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

}
