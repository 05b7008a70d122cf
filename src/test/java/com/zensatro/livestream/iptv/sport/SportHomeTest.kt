/*
 * Tests the sport tab fragment, hosted in a bare FragmentActivity on a 1920x1080 landscape
 * configuration and fed by the stub server. openTab builds the host and commits the fragment. Each
 * test polls the shared texts and waitUntil helpers every 10 ms until the server's data has been
 * bound, then checks the visible strings. It clicks match cards found by findRow and reads the
 * started activity from the host's shadow. One test follows a match on the server before opening
 * the tab so that the focus section appears. Another carries the tab's sport intent into the
 * schedule screen and filters it there.
 */
package com.zensatro.livestream.iptv.sport

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.FragmentCallback
import androidx.leanback.widget.BaseGridView
import com.zensatro.livestream.iptv.sport.filter.SportRaceDateFilterActivity
import com.zensatro.livestream.iptv.sport.home.SportHomeFragment
import com.zensatro.livestream.iptv.sport.video.SportVideoPlayActivity
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.testing.texts
import com.zensatro.livestream.iptv.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Tab 3: the featured match, the sports, the hot matches and, logged in, the focus matches. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
class SportHomeTest {
    @get:Rule
    val stub = StubServerRule()

    /** The sport tab as MainActivity puts it up. */
    private fun openTab(): Pair<FragmentActivity, SportHomeFragment> {
        // setup runs the host through create, start and resume, so the fragment is added to a live
        // activity.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SportHomeFragment()
        // An object with no overrides, so every callback falls back to the interface's default
        // bodies.
        fragment.setFragmentCallback(object : FragmentCallback {})
        // commitNow adds the fragment synchronously, so requireView works as soon as openTab
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    @Test
    fun theTabShowsTheServersMatchesAndOpensThemByStatus() {
        val (activity, fragment) = openTab()
        val root = fragment.requireView()
        // Waits for the heading that comes with the hot matches, which appears only after the
        // server data has been laid out.
        waitUntil(tickMs = 10) { "热门赛程" in texts(root) }
        val shown = texts(root)
        // the live match leads, with its competition and teams; the sports follow
        assertTrue(shown.toString(), shown.containsAll(listOf("超级联赛", "红狮", "蓝鹰", "2 - 1", "足球", "篮球", "网球", "直播中", "未开始")))
        // Signed out, the focus-matches heading must not be shown.
        assertFalse("我的焦点赛事" in shown)

        // The featured match's detail button opens the live screen with that match's id as a
        // string extra.
        root.findViewById<View>(R.id.tv_more_detail).performClick()
        val live = shadowOf(activity).nextStartedActivity
        assertEquals("com.zensatro.livestream.iptv.sport.live.SportLivePlayActivity", live.component!!.className)
        assertEquals("5001", live.getStringExtra("id"))

        // Picks the card whose texts include that status label and expects it to open the live
        // screen for match 5002.
        findRow(root, "未开始").performClick()
        val coming = shadowOf(activity).nextStartedActivity
        assertEquals("com.zensatro.livestream.iptv.sport.live.SportLivePlayActivity", coming.component!!.className)
        assertEquals("5002", coming.getStringExtra("id"))
    }

    @Test
    fun aLoggedInUserSeesTheMatchesTheyFollow() {
        val token = stub.login()
        // Follows match 5003 for this token directly on the server before the tab opens, so the
        // first load already includes it.
        stub.data("GET", "/sport/v1/user/focus?id=5003", token)
        val (_, fragment) = openTab()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // banner, title and hot matches, then title, focus matches and the closing row
        waitUntil(tickMs = 10) { list.adapter!!.itemCount == 6 }
        // texts only sees attached views, so the last position is scrolled into layout before its
        // rows can be read.
        list.scrollToPosition(5)
        waitUntil(tickMs = 10) { "我的焦点赛事" in texts(list) }
        assertTrue(texts(list).containsAll(listOf("北港", "南城", "已结束")))
    }

    @Test
    fun aSportOpensItsScheduleByCompetitionAndMonth() {
        val (activity, fragment) = openTab()
        waitUntil(tickMs = 10) { "足球" in texts(fragment.requireView()) }
        findRow(fragment.requireView(), "足球").performClick()
        val open = shadowOf(activity).nextStartedActivity
        // The sport row passes its id as the string extra "id".
        assertEquals("1", open.getStringExtra("id"))

        // The schedule screen is built from the very intent the tab started, so it receives the
        // same extras.
        val schedule = Robolectric.buildActivity(SportRaceDateFilterActivity::class.java, open).setup().get()
        val races = schedule.findViewById<RecyclerView>(R.id.filter_race_grid_view)
        val months = schedule.findViewById<RecyclerView>(R.id.filter_date_grid_view)
        // The match grid's id comes from another module's R class.
        val matches = schedule.findViewById<BaseGridView>(com.sport.streamflixtv.brave.retreat.R.id.match_grid_view)
        waitUntil(tickMs = 10) { "红狮" in texts(matches) }
        assertEquals(listOf("全部赛事", "超级联赛", "冠军杯"), texts(races))
        // the match that started last is chosen
        assertTrue("红狮" in texts(matches.layoutManager!!.findViewByPosition(matches.selectedPosition)!!))

        // Focus alone, not a click, switches the competition filter; the wait that follows
        // confirms the old matches are gone.
        findRow(races, "冠军杯").requestFocus()
        waitUntil(tickMs = 10) { "红狮" !in texts(matches) }
        assertTrue("北港" in texts(matches))
        (0 until months.childCount).map { months.getChildAt(it) }.single { !it.isSelected }.performClick()
        waitUntil(tickMs = 10) { "东岸" in texts(matches) }

        // The replay match opens the video screen with its id.
        findRow(matches, "东岸").performClick()
        val replay = shadowOf(schedule).nextStartedActivity
        assertEquals(SportVideoPlayActivity::class.java.name, replay.component!!.className)
        assertEquals("5004", replay.getStringExtra("id"))
    }

    /** The match card (a clickable row item) whose texts hold the given one. */
    private fun findRow(view: View, text: String): View {
        // Children are searched before the view itself, so the innermost matching card wins;
        // runCatching swallows each subtree's failure, and the return inside it leaves findRow at
        // once because runCatching is inline.
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) {
            runCatching { return findRow(view.getChildAt(i), text) }
        }
        // A card must be clickable or focusable, be a direct child of a RecyclerView and contain
        // the text; anything else falls through to the error.
        if ((view.isClickable || view.isFocusable) && view.parent is RecyclerView && text in texts(view)) return view
        throw AssertionError("no row with $text")
    }
}
