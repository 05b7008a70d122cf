/*
 * Builds a UtvHorizontalGridView1 in a bare activity and fills it with two real entries between
 * spacer items. It checks that Left on the first real entry and Right on the last are consumed and
 * reported to the board listener with their direction. String items are shown by a focusable 80 by
 * 80 presenter and Integer items by EmptyPresenter, all inside a PresenterRowAdapter wrapped in
 * HistoryAdapter and AdapterWrapper.
 */
package com.zensatro.livestream.iptv.common.rv

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import app.core.AdapterWrapper
import app.core.EmptyPresenter
import app.core.HistoryAdapter
import app.core.PresenterRowAdapter
import app.core.ViewHolderBase
import app.core.ViewHolderBase.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A row behind a leading spacer: Left on its first entry goes to the board listener. */
@RunWith(RobolectricTestRunner::class)
class UtvHorizontalGridView1Test {
    /**
     * The presenter for real entries, a plain focusable 80 by 80 view, because the test is about
     * focus moves rather than content.
     */
    private class Entry : ViewHolderBase() {
        override fun onCreate(parent: ViewGroup): BaseViewHolder {
            val view = View(parent.context)
            view.isFocusable = true
            view.layoutParams = ViewGroup.LayoutParams(80, 80)
            return BaseViewHolder(view)
        }
    }

    @Test
    fun leftOnTheFirstEntryGoesToTheBoardListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val grid = UtvHorizontalGridView1(activity)
        // The item's class picks its presenter: String items become Entry views, and Integer items
        // become EmptyPresenter spacers.
        val items = HistoryAdapter(PresenterRowAdapter().apply {
            addClassPresenter(String::class.java, Entry())
            addClassPresenter(Integer::class.java, EmptyPresenter(40, 80))
        })
        val edges = mutableListOf<Int>()
        grid.setBoardListener { direction, _ -> edges += direction }
        activity.setContentView(grid, ViewGroup.LayoutParams(800, 100))
        grid.adapter = AdapterWrapper(items)
        // The zeros are Integers, so spacers sit at positions 0 and 3 and the real entries at
        // positions 1 and 2.
        items.setItems(listOf(0, "a", "b", 0))
        // Idling the main looper lets the item change be laid out before the spacers are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(grid.hasLeadingSpacer() && grid.hasTrailingSpacer())

        // Position 1 is the first real entry, right after the leading spacer; Left there is
        // consumed (true) and reported as FOCUS_LEFT.
        grid.selectedPosition = 1
        assertTrue(grid.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)))
        // Position 2 is the last real entry, before the trailing spacer; Right there is consumed
        // and reported as FOCUS_RIGHT.
        grid.selectedPosition = 2
        assertTrue(grid.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)))
        assertEquals(listOf(View.FOCUS_LEFT, View.FOCUS_RIGHT), edges)
    }
}
