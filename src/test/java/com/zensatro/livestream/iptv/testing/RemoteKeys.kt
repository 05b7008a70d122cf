package com.zensatro.livestream.iptv.testing

import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.Window
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewRootImpl

/**
 * A key of the remote as the device delivers it to a window (an activity's or a dialog's): through
 * the window's view root, so the activity, the views and the focus moves all see it; down then up.
 * The window pressed on gets the window focus first, as the window in front has it on a device.
 */
fun pressKey(window: Window, code: Int) {
    val root = window.decorView.viewRootImpl
    if (!window.decorView.hasWindowFocus()) Shadow.extract<ShadowViewRootImpl>(root).callWindowFocusChanged(true)
    for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
        val now = SystemClock.uptimeMillis()
        root.dispatchInputEvent(KeyEvent(now, now, action, code, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
