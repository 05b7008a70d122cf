/*
 * Checks PersonalHistoryVodFragment against StubServerRule. A VOD entry added to
 * LocalPlayHistoryManager while signed out must show on the first card, with its name and episode
 * text. After signing in and adding a live channel, onUnbindView is called and the grid is
 * expected to list both entries with the channel first. Clicking that card must start LiveActivity
 * with the channel id and this page's source name.
 */
package app.core

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.zensatro.livestream.iptv.common.util.LocalPlayHistoryManager
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.testing.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The local play history page: what was played on this device, also while logged out; live cards open the live player. */
@RunWith(RobolectricTestRunner::class)
class PersonalHistoryVodFragmentTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun showsVodEntriesLoggedOutAndOpensALiveEntryInTheLivePlayer() {
        // Episode 2 of 10 is shown as "第2集/共10集" on the card.
        LocalPlayHistoryManager.getInstance().addVodHistory("1003", "家族往事", null, 2, 10)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The view model is set before the fragment is added, so it exists when the page binds its
        // view.
        val page = PersonalHistoryVodFragment().also { it.viewModel = ViewModelProvider(activity)[PersonalViewModel::class.java] }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val grid = page.requireView().findViewById<TvVerticalGridView>(R.id.grid_vod_content)
        // Waits until the first card has been laid out before reading its views.
        stub.waitUntil { grid.layoutManager?.findViewByPosition(0) != null }
        val card = grid.layoutManager!!.findViewByPosition(0)!!
        assertEquals("家族往事", card.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("第2集/共10集", card.findViewById<TextView>(R.id.tv_history).text.toString())

        // signed in, a channel played last comes first and opens the live player
        stub.signIn()
        LocalPlayHistoryManager.getInstance().addLiveHistory("101", "新闻综合", null, "1")
        // After this the grid is expected to reload and show both entries.
        page.onUnbindView()
        stub.waitUntil { grid.adapter?.itemCount == 2 }
        // Lets the stub rule run a little longer so the new first card is in place before it is
        // clicked.
        stub.runFor(1)
        grid.layoutManager!!.findViewByPosition(0)!!.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.zensatro.livestream.iptv.activity.LiveActivity", intent.component!!.className)
        assertEquals("101", intent.getStringExtra("cid"))
        // The source extra names this page.
        assertEquals("本地播放历史", intent.getStringExtra("key_from"))
    }
}
