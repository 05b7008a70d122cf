package com.zensatro.livestream.iptv.testing

import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.core.BaseFragment
import org.robolectric.Robolectric

/**
 * Hosts one page of the main screen as MainActivity does: the page fills the content area and
 * sees every key before the activity (onHandleKeyEvent).
 */
class MainScreenHost : FragmentActivity() {
    var page: BaseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTENT })
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        page?.onHandleKeyEvent(event) == true || super.dispatchKeyEvent(event)

    /** Presses a remote key (down and up) on the focused view. */
    fun press(keyCode: Int) {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    companion object {
        private const val CONTENT = 0x0fffff01

        fun <T : BaseFragment> show(page: T): Pair<MainScreenHost, T> {
            val host = Robolectric.buildActivity(MainScreenHost::class.java).setup().get()
            host.page = page
            host.supportFragmentManager.beginTransaction().add(CONTENT, page).commitNow()
            return host to page
        }
    }
}
