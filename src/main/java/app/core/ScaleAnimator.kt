package app.core

import android.view.View

/** Scales a view (a focused card) to the given factor. */
object ScaleAnimator {
    @JvmStatic
    fun scaleTo(view: View?, scale: Float) {
        view?.animate()?.scaleX(scale)?.scaleY(scale)?.setDuration(150)?.start()
    }

    @JvmStatic
    fun scale(view: View?, scale: Float) = scaleTo(view, scale)
}

typealias AnimUtils = ScaleAnimator
