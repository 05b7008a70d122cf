/*
 * Builds one object that implements FocusListener, MenuItemBinder and MenuKeyListener but
 * overrides only the onTab… methods. It then calls the other names, onOverstepBorder,
 * onItemFocusChanged and onItemSelected, and expects each to forward to the matching onTab method
 * with its arguments.
 */
package app.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A list's callers reach a screen under whichever name the screen implements. */
class ListListenersTest {
    @Test
    fun eachNameOfACallbackIsReached() {
        val calls = mutableListOf<String>()
        val tabs = object : FocusListener, MenuItemBinder, MenuKeyListener {
            override fun onTabAction(view: android.view.View?, holder: ViewHolderBase.BaseViewHolder?, direction: Int) =
                direction == 2
            override fun onTabFocusChanged(view: android.view.View?, holder: ViewHolderBase.BaseViewHolder?, item: Any?, position: Int, hasFocus: Boolean) {
                calls += "focus $position $hasFocus"
            }
            override fun onTabClicked(view: android.view.View?, position: Int, holder: ViewHolderBase.BaseViewHolder?, item: Any?) {
                calls += "click $position"
            }
        }
        // Forwarded to onTabAction, which returns true for direction 2.
        assertTrue(tabs.onOverstepBorder(null, null, 2))
        tabs.onItemFocusChanged(null, null, "tab", 1, true)
        // onItemSelected takes the position before the holder and arrives as onTabClicked with
        // position 3.
        tabs.onItemSelected(null, 3, null, "tab")
        assertEquals(listOf("focus 1 true", "click 3"), calls)
    }
}
