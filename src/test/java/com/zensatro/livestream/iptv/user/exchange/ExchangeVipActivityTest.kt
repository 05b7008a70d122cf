/*
 * Signs in on the stub server, reports one points task with JfManager and waits until the server's
 * balance reads 150, then opens the points screen by route. It checks the shown balance, the six
 * task-grid items and the four history lines that end at the registration gift of 100. Confirming
 * an offer the balance cannot cover must give a 积分不足 toast and leave the balance at 150. Pager
 * pages are reached by focusing and clicking a menu row, and each page is found by its fragment
 * tag.
 */
package com.zensatro.livestream.iptv.user.exchange

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.therouter.TheRouter
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.testing.texts
import com.zensatro.livestream.iptv.user.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The points screen (route user/exchangevip): balance, tasks, history, and a refused exchange. */
@RunWith(RobolectricTestRunner::class)
class ExchangeVipActivityTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun showsBalanceTasksAndHistoryAndRefusesAnExchangeBeyondTheBalance() {
        val token = stub.signIn()
        // The balance reaches 150 from the 100 registration gift in the history plus this report;
        // the screen is opened only after the server shows it.
        JfManager.report(6, token)
        stub.waitUntil { stub.call("GET", "/user/v1/points", null, token).contains("150") }
        TheRouter.build("user/exchangevip").navigation(RuntimeEnvironment.getApplication())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(ExchangeVipActivity::class.java, intent).setup().get()
        val count = activity.findViewById<TextView>(R.id.jf_count_text)
        stub.waitUntil { count.text.toString() == "150" }

        // tasks: the reported one is done, the four others are shown between two spacers
        val tasks = activity.findViewById<TvVerticalGridView>(R.id.grid_view)
        stub.waitUntil { (tasks.adapter?.itemCount ?: 0) == 6 }

        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        val menu = activity.findViewById<TvVerticalGridView>(R.id.menu_grid)
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, and the
        // id is the position unless getItemId is overridden; the page's root view is its grid.
        fun page(index: Int) = activity.supportFragmentManager.findFragmentByTag("f$index")!!.view as TvVerticalGridView
        fun openPage(index: Int) {
            // The menu row gets both focus and a click; the wait holds until the pager has
            // switched to that page.
            menu.layoutManager!!.findViewByPosition(index)!!.apply { requestFocus(); performClick() }
            stub.waitUntil { pager.currentItem == index }
        }
        openPage(2)
        stub.waitUntil { (page(2).adapter?.itemCount ?: 0) == 4 }
        // the history is what shows, newest first, down to the registration gift
        val lines = texts(pager)
        assertTrue(lines.toString(), lines.size == 4 && lines[2].startsWith("注册赠送") && lines[3] == "+100")

        openPage(1)
        stub.waitUntil { (page(1).adapter?.itemCount ?: 0) == 5 }
        val offers = page(1)
        // Position 3 of the five offer items is clicked; this test expects it to cost more than
        // 150, so confirming it is refused.
        offers.layoutManager!!.findViewByPosition(3)!!.performClick()
        // The confirm dialog is a child of one of the activity's fragments, so each fragment's
        // child manager is searched; singleOrNull requires exactly one dialog.
        fun dialogs() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>()
        stub.waitUntil { dialogs().singleOrNull()?.dialog?.isShowing == true }
        val confirm = dialogs().single()
        confirm.dialog!!.findViewById<TextView>(R.id.btn_confirm).performClick()
        stub.waitUntil { ShadowToast.getTextOfLatestToast() == "积分不足" }
        assertEquals("150", count.text.toString())
    }
}
