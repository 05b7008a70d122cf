/*
 * Hosts a TvVerticalGridView in a Robolectric activity. Its data comes from a HistoryAdapter over
 * a PresenterRowAdapter, which gives String items text cards and Integer items spacers, wrapped in
 * an AdapterWrapper. Each test fills the grid through show(), then drives it with key events,
 * clicks or setSelectedPosition. It checks what reaches the listeners for overstepped borders,
 * presenter clicks, load-more and Back.
 */
package com.ralredor.tvrecyclerview.widget

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.AdapterWrapper
import app.core.ClickableItemBase
import app.core.EmptyPresenter
import app.core.HistoryAdapter
import app.core.PresenterRowAdapter
import app.core.ViewHolderBase.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A grid of presented items: binding, clicks, the border rule, load-more and Back. */
@RunWith(RobolectricTestRunner::class)
class TvVerticalGridViewTest {
    /**
     * A focusable 100x50 TextView per string item; the border test relies on these cards being the
     * ones that take focus.
     */
    private class TextPresenter : ClickableItemBase() {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
            val view = TextView(parent.context)
            view.isFocusable = true
            view.layoutParams = ViewGroup.LayoutParams(100, 50)
            return BaseViewHolder(view)
        }

        override fun bind(holder: BaseViewHolder, item: Any?) {
            (holder.view as TextView).text = item as String
            // clickListener is read at click time, so a listener set after binding still fires;
            // while it is null, a click does nothing.
            holder.view.setOnClickListener { clickListener?.invoke(it, item) }
        }
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val grid = TvVerticalGridView(activity)
    private val items = HistoryAdapter(PresenterRowAdapter().apply {
        addClassPresenter(String::class.java, TextPresenter())
        addClassPresenter(Integer::class.java, EmptyPresenter(100, 30))
    })

    /**
     * The order matters. The grid is attached and sized 400x600 first, then given its adapter and
     * items, and the main looper is idled so layout and posted work finish before views are read.
     */
    private fun show(vararg data: Any) {
        activity.setContentView(grid, ViewGroup.LayoutParams(400, 600))
        grid.adapter = AdapterWrapper(items)
        items.setItems(data.toList())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Sends only a key-down and returns whether the grid consumed it.
     */
    private fun key(code: Int) = grid.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))

    /**
     * Spacers take adapter positions too; in show(0, "a", "b", 0), "a" sits at 1 and "b" at 2.
     */
    private fun viewAt(position: Int): View = grid.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun keyPastTheBorderGoesToTheListenerWithTheFocusedItem() {
        val overstepped = mutableListOf<Pair<String, Int>>()
        // The listener returns true, and the test expects such overstepped keys to be reported as
        // consumed.
        grid.setOverstepBorderListener { _, holder, direction ->
            overstepped += (holder.view as TextView).text.toString() to direction
            true
        }
        show(0, "a", "b", 0)
        assertEquals("a", (viewAt(1) as TextView).text)
        viewAt(1).requestFocus()

        // The spacer above can't take focus, so Up leaves the grid; Down stays with "b".
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP))
        // Down is not consumed, and focus stays on "a": the following Left is still reported for
        // "a", with direction 0.
        assertFalse(key(KeyEvent.KEYCODE_DPAD_DOWN))
        assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals(listOf("a" to 1, "a" to 0), overstepped)

        viewAt(2).requestFocus()
        // A spacer follows "b", so Down from "b" oversteps too, reported with direction 3.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN))
        assertEquals("b" to 3, overstepped.last())
    }

    @Test
    fun clickReachesThePresentersListener() {
        val clicked = mutableListOf<Any>()
        (items.getPresenter("a") as TextPresenter).setClickListener { _, item -> clicked += item }
        show("a", "b")
        viewAt(1).performClick()
        assertEquals(listOf<Any>("b"), clicked)
    }

    @Test
    fun selectingTheLastRowAsksForMoreOncePerPage() {
        var asked = 0
        grid.setNumColumns(3)
        grid.setOnLoadMoreListener { asked++ }
        show("a", "b", "c", "d", "e", "f", "g")
        grid.setSelectedPosition(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, asked)
        // Each step selects a position, idles so the grid handles the selection, and only then
        // reports the page. The load-more check for that position therefore runs before the paging
        // state changes.
        for ((position, done) in listOf(5 to null, 6 to { grid.onPageLoaded() }, 5 to { grid.onLastPageLoaded() }, 6 to null)) {
            grid.setSelectedPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            done?.invoke()
        }
        // Asked at 5; not again at 6 while that page is on its way; again after it came; never
        // after the last page.
        assertEquals(2, asked)
    }

    @Test
    fun backGoesToTheBackListener() {
        var backs = 0
        show("a")
        // With no listener set, Back is not consumed and dispatch returns false; once a listener
        // is set, the key is consumed and counted once.
        assertFalse(key(KeyEvent.KEYCODE_BACK))
        grid.setOnBackListener { backs++ }
        assertTrue(key(KeyEvent.KEYCODE_BACK))
        assertEquals(1, backs)
    }
}
