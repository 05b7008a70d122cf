/*
 * Checks ItemAdapterBase with one delegate kind in a leanback VerticalGridView. Options supplies a
 * delegate that creates focusable 200×40 TextViews and binds string items. The test sets a click
 * listener and a key listener, lays out two items in a 400×400 activity, then clicks and sends
 * D-pad keys straight to the item views. Only events reported to the listeners are recorded, so
 * the expected list also shows which keys are not reported.
 */
package app.core

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import app.core.ViewHolderBase.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A settings list of one kind of item: clicks, and keys that would leave the list, reach the screen. */
@RunWith(RobolectricTestRunner::class)
class ItemAdapterBaseTest {
    /**
     * Focusable fixed-size rows, so the grid can lay out and key events reach the items.
     */
    private class Options : ItemAdapterBase() {
        override fun createDelegate() = object : ViewHolderBase() {
            override fun createViewHolder(parent: ViewGroup) = BaseViewHolder(TextView(parent.context).apply {
                isFocusable = true
                layoutParams = ViewGroup.LayoutParams(200, 40)
            })

            override fun bindViewHolder(holder: BaseViewHolder, item: Any?) {
                (holder.view as TextView).text = item as String
            }
        }
    }

    @Test
    fun clicksAndKeysOnAnItemReachTheListeners() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val grid = VerticalGridView(activity)
        val options = Options()
        val events = mutableListOf<String>()
        options.setOnItemClickListener { _, position, _, item -> events += "click $position $item" }
        // Returns true only for direction 3. That result becomes the return value of
        // dispatchKeyEvent on the item.
        options.setOnItemKeyListener { _, holder, direction ->
            events += "key ${(holder.view as TextView).text} $direction"
            direction == 3
        }
        // Big enough for both 40-px rows, so both view holders exist after layout.
        activity.setContentView(grid, ViewGroup.LayoutParams(400, 400))
        grid.adapter = options
        options.setData(listOf("系统解码", "智能硬解"))
        shadowOf(Looper.getMainLooper()).idle()

        val second: View = grid.findViewHolderForAdapterPosition(1)!!.itemView
        second.performClick()
        // LEFT on the second item reaches the key listener as direction 3. The listener returns
        // true, so the event counts as handled.
        assertEquals(true, second.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)))
        val first: View = grid.findViewHolderForAdapterPosition(0)!!.itemView
        // DOWN on the first item moves within the list, so the listener is not called and the key
        // is not handled here.
        assertEquals(false, first.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)))
        assertEquals(listOf("click 1 智能硬解", "key 智能硬解 3"), events)
    }
}
