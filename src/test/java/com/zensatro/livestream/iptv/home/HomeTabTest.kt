/*
 * Robolectric tests that show the VOD home fragments on MainScreenHost and drive them against
 * StubServerRule. They check the tab strip, the notice line, the card-row pages behind a
 * VodViewPager, the retry panel and the left-tab layout. Tabs, notice and rows arrive after the
 * view exists, so each check first waits with stub.waitUntil. The helpers read only the children a
 * RecyclerView has laid out. The retry test points the base-URL system property at an unreachable
 * address and puts the saved value back before reloading.
 */
package com.zensatro.livestream.iptv.home

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.core.HomePageFragment
import app.core.HomePageLeftTabFragment
import app.core.HttpConfig
import com.sport.streamflixtv.brave.retreat.R
import com.zensatro.livestream.iptv.testing.MainScreenHost
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.widget.VodViewPager
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The VOD home (menu tab 1) against the replacement server: tabs, pages of card rows, notice, retry. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * Reads the text of the view with this id inside each laid-out child, in child order;
     * mapNotNull skips children without that view, so the list can be shorter than childCount.
     */
    private fun texts(list: RecyclerView, id: Int): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** The rows of the page the pager shows. */
    private fun currentRows(home: Fragment): RecyclerView {
        val pager = home.requireView().findViewById<VodViewPager>(R.id.sub_viewpager)
        // Pages are child fragments matched by their "position" argument; first throws
        // NoSuchElementException while no page for the pager's current item exists, so the callers
        // wait for rows before reading them.
        val page = home.childFragmentManager.fragments.first { it.requireArguments().getInt("position") == pager.currentItem }
        return page.requireView().findViewById(R.id.grid_rows)
    }

    @Test
    fun theHomeShowsTheServersTabsAndRowsTheNoticeAndOkOpensATitle() {
        stub.signIn()
        val (host, home) = MainScreenHost.show(HomePageFragment())
        val view = home.requireView()
        val tabs = view.findViewById<RecyclerView>(R.id.tab_list)
        // The server sends four tabs; waiting on that count keeps the text check from reading a
        // list that is not yet bound.
        stub.waitUntil { tabs.childCount == 4 }
        assertEquals(listOf("推荐", "电影", "剧集", "综艺"), texts(tabs, R.id.tab_item_name))
        val notice = view.findViewById<TextView>(R.id.tv_marquee)
        stub.waitUntil { notice.visibility == View.VISIBLE }
        // A TextView only runs its marquee while selected, so the notice must be both prefixed
        // with the welcome text and selected.
        assertTrue(notice.text.startsWith("欢迎使用") && notice.isSelected)

        stub.waitUntil { currentRows(home).childCount > 0 }
        assertTrue(texts(currentRows(home), R.id.tv_row_title).contains("热播榜"))

        // focusing the film tab shows its page
        tabs.getChildAt(1).requestFocus()
        val pager = view.findViewById<VodViewPager>(R.id.sub_viewpager)
        // Asserted with no wait, so focusing tab 1 has to move the pager at once.
        assertEquals(1, pager.currentItem)
        stub.waitUntil { texts(currentRows(home), R.id.tv_row_title).firstOrNull() == "热门电影" }

        // OK on the first card of the hot row opens that title
        val hotRow = currentRows(home).getChildAt(0).findViewById<RecyclerView>(R.id.grid_row_cards)
        stub.waitUntil { hotRow.childCount > 0 }
        hotRow.getChildAt(0).findViewById<View>(R.id.focus_view).performClick()
        // peek leaves the intent queued so that nextStartedActivity on the next line can take it.
        stub.waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val started = shadowOf(host).nextStartedActivity
        assertEquals("com.zensatro.livestream.iptv.player.vod.VodActivity", started.component!!.className)
        // The tab-name extra comes from tab 1, the one focused above.
        assertEquals("电影", started.getStringExtra("key_tab_name"))
    }

    @Test
    fun aNoticeOutsideItsWindowStaysHidden() {
        // the server's clock runs 40 days ahead: it sends the notice due then
        stub.server.setClockAhead(TimeUnit.DAYS.toMillis(40))
        // The clock is moved before the fragment exists, so the first notice request already gets
        // the shifted time.
        val (_, home) = MainScreenHost.show(HomePageFragment())
        val tabs = home.requireView().findViewById<RecyclerView>(R.id.tab_list)
        stub.waitUntil { tabs.childCount == 4 }
        // One more second lets the notice request finish, so GONE means hidden by the window and
        // not merely not yet loaded.
        stub.runFor(1)
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.tv_marquee).visibility)
    }

    @Test
    fun whenTheTabsCantLoadTheRetryButtonLoadsThemAgain() {
        // Kept so the real server can be restored before the reload.
        val server = System.getProperty(HttpConfig.BASE_URL_PROPERTY)
        // Port 1 on the loopback address is expected to have nothing listening, so the tab request
        // fails and the empty panel shows.
        System.setProperty(HttpConfig.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        val (_, home) = MainScreenHost.show(HomePageFragment())
        val view = home.requireView()
        stub.waitUntil { view.findViewById<View>(R.id.fl_empty).visibility == View.VISIBLE }

        // Restored before the click, as the reload is expected to read the property again for its
        // request.
        System.setProperty(HttpConfig.BASE_URL_PROPERTY, server)
        view.findViewById<View>(R.id.btn_reload).performClick()
        val tabs = view.findViewById<RecyclerView>(R.id.tab_list)
        stub.waitUntil { tabs.childCount == 4 }
        assertEquals(View.GONE, view.findViewById<View>(R.id.fl_empty).visibility)
    }

    @Test
    fun theLeftTabHomeOpensATabsPageOnClickWithTheFocusInIt() {
        // The left-tab layout keeps its tabs in tab_list_left instead of tab_list.
        val (_, home) = MainScreenHost.show(HomePageLeftTabFragment())
        val view = home.requireView()
        val tabs = view.findViewById<RecyclerView>(R.id.tab_list_left)
        stub.waitUntil { tabs.childCount == 4 }
        // Focus first, then click: the click must both switch the pager to index 2 and move the
        // focus into that page's rows, which the next wait checks.
        tabs.getChildAt(2).requestFocus()
        tabs.getChildAt(2).performClick()
        stub.waitUntil { currentRows(home).hasFocus() }
        assertEquals(2, view.findViewById<VodViewPager>(R.id.sub_viewpager).currentItem)
        assertEquals("新剧速递", texts(currentRows(home), R.id.tv_row_title).first())
    }
}
