package app.core

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * A blurred copy of an activity's screen for a dialog's background: the screen drawn at an
 * eighth of its size, which the dialog's window stretches back (and so smooths). Null when the
 * activity has no laid-out window.
 */
object BlurHelper {
    private const val FACTOR = 8

    @JvmStatic
    fun blur(activity: Activity?): Bitmap? {
        val view = activity?.window?.decorView ?: return null
        if (view.width == 0 || view.height == 0) return null
        val bitmap = Bitmap.createBitmap(maxOf(1, view.width / FACTOR), maxOf(1, view.height / FACTOR), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.scale(1f / FACTOR, 1f / FACTOR)
        view.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun blurBackground(activity: Activity?): Bitmap? = blur(activity)
}

typealias BlurUtils = BlurHelper
