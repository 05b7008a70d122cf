/*
 * Limits clicks by remembering when the last one was accepted. tryClick refuses calls within
 * 120000 ms of that time unless force is set, and updateTimestamp or reset move the mark.
 */
package app.core

import android.view.View

class ClickDebouncer {

    var view: View? = null
    private var lastClickTime = 0L
    private val intervalMillis = 120 * 1000

    fun tryClick(force: Boolean): Boolean {
        val currentTime = System.currentTimeMillis()
        if (force) {
            lastClickTime = currentTime
            return true
        }
        // After reset, lastClickTime is 0, so the next call passes.
        if ((currentTime - lastClickTime) < intervalMillis) {
            return false
        }
        lastClickTime = currentTime
        return true
    }

    fun updateTimestamp() {
        lastClickTime = System.currentTimeMillis()
    }

    fun reset() {
        lastClickTime = 0L
    }
}
