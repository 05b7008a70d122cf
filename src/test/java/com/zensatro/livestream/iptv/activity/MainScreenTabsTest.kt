/*
 * Shows the history tab (RecordFragment) and the signed-in home tab (IndexHomeFragment) inside a
 * MainScreenHost and drives them with focus calls and remote keys. Each tab reports back through a
 * FragmentCallback whose calls are logged in returned, so each assertion reads the order of
 * onReturn and onSelected calls. Local play history is cleared and reseeded before a tab is shown.
 * The stub rule's waitUntil polls until the tab has filled in before focus is read.
 */
package com.zensatro.livestream.iptv.activity

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.FragmentCallback
import app.core.IndexHomeFragment
import app.core.RecordFragment
import com.sport.streamflixtv.brave.retreat.R
import com.zensatro.livestream.iptv.common.util.LocalPlayHistoryManager
import com.zensatro.livestream.iptv.testing.MainScreenHost
import com.zensatro.livestream.iptv.testing.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's own tabs: history (5) and the signed-in home (10) open, take the focus and hand it back to the menu. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTabsTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * A log of callback calls, "menu" for onReturn and "tab N" for onSelected(N); tests compare
     * the whole list, so order and repeats count.
     */
    private val returned = ArrayList<String>()
    private val callback = object : FragmentCallback {
        override fun onReturn() { returned += "menu" }
        override fun onSelected(index: Int) { returned += "tab $index" }
    }

    /**
     * The view holding focus anywhere in the host's window, or null when nothing has focus; the
     * waits read the focused card's text through it.
     */
    private fun focus(host: MainScreenHost): View? = host.window.decorView.findFocus()

    /**
     * Empties both the VOD and the live history and returns the manager, so a test can clear and
     * seed in one chain.
     */
    private fun history() = LocalPlayHistoryManager.getInstance().apply { clearVodHistory(); clearLiveHistory() }

    @Test
    fun historyTabShowsThePlayedTitlesAndReturnsToTheMenuOnLeft() {
        history().addVodHistory("1003", "家族往事", null, 2, 10)
        val (host, tab) = MainScreenHost.show(RecordFragment().also { it.setFragmentCallback(callback) })
        // Focus arrives as if from the menu on the left; the wait then polls until the focused
        // card shows the seeded title.
        tab.onFocusComing(View.FOCUS_LEFT)
        stub.waitUntil { focus(host)?.findViewById<TextView>(R.id.tv_name)?.text == "家族往事" }
        // Kept so the test can check that coming back from the menu puts focus on this same card.
        val card = focus(host)!!

        host.press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(listOf("menu"), returned)
        // back from the menu, the focus lands on the same card
        tab.onFocusComing(View.FOCUS_LEFT)
        assertTrue(card.isFocused)

        // with nothing played, the page's button asks for the home tab
        history()
        // Hiding and then showing the tab has it read the emptied history; the wait then polls
        // until the empty-state view is shown.
        tab.onHiddenChanged(true)
        tab.onHiddenChanged(false)
        stub.waitUntil { host.findViewById<View>(R.id.empty_focus_view).isShown }
        host.findViewById<View>(R.id.empty_focus_view).performClick()
        // The empty view's click asks for tab 0 through onSelected, which is logged after the
        // earlier return to the menu.
        assertEquals(listOf("menu", "tab 0"), returned)
    }

    @Test
    fun indexHomeShowsWhatToContinueAndTheRecentChannels() {
        history().run {
            addVodHistory("1003", "家族往事", null, 2, 10)
            addLiveHistory("101", "新闻综合", null, "1")
        }
        val (host, tab) = MainScreenHost.show(IndexHomeFragment().also { it.setFragmentCallback(callback) })
        tab.onFocusComing(View.FOCUS_LEFT)
        // The seeded entry, episode 2 of 10, appears on the focused card as 第2集/共10集; the live
        // grid then holds the single seeded channel.
        stub.waitUntil { focus(host)?.findViewById<TextView>(R.id.tv_history)?.text == "第2集/共10集" }
        assertEquals(1, host.findViewById<RecyclerView>(R.id.grid_live_history).adapter!!.itemCount)

        host.press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(listOf("menu"), returned)
    }
}
