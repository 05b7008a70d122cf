package app.core

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas

/** A blurred picture of an activity's screen, for a dialog's background. */
object BlurUtils {
    private const val SCALE = 8

    /** The screen drawn at 1/8 size and stretched back (a soft blur); null without a laid-out window. */
    @JvmStatic
    fun blurBackground(activity: Activity?): Bitmap? {
        val decor = activity?.window?.decorView ?: return null
        if (decor.width < SCALE || decor.height < SCALE) return null
        val small = Bitmap.createBitmap(decor.width / SCALE, decor.height / SCALE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(small)
        canvas.scale(1f / SCALE, 1f / SCALE)
        decor.draw(canvas)
        val blurred = Bitmap.createScaledBitmap(small, decor.width, decor.height, true)
        small.recycle()
        return blurred
    }
}
