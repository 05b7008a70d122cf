/*
 * Hosts WatchlistFragment in a bare FragmentActivity against StubServerRule's server, for a
 * signed-in user with one VOD and one live favourite. Clicking the first VOD card must start
 * VodActivity with the title's id and the favourites source. The test then deletes that favourite
 * on the server and flags CollectChangeNotifier, and a pause and resume must reload the page to
 * its empty view. Finally, selecting the live tab must show the one live favourite.
 */
package app.core

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.zensatro.livestream.iptv.player.vod.VodActivity
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.testing.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Tab 4, the watchlist: VOD favourites (reloaded after the player removed one) and live favourites. */
@RunWith(RobolectricTestRunner::class)
class WatchlistFragmentTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun showsTheFavouritesAndReloadsWhenThePlayerChangedOne() {
        // The token goes with every stub call, so both favourites belong to this user.
        val token = stub.signIn()
        stub.call("POST", "/user/v1/dianbo/collect", """{"id":1001}""", token)
        stub.call("POST", "/user/v1/zhibo/collect", """{"id":"101"}""", token)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, WatchlistFragment()).commitNow()
        // This is re-read on every call because the live page's grid may not exist yet. Here index
        // 0 is the VOD grid and index 1 the live grid.
        fun grids() = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .map { it.requireView().findViewById<TvVerticalGridView>(R.id.grid_vod_content) }
        // The test waits for a laid-out card, not just adapter data, because it clicks and reads
        // that view.
        stub.waitUntil { grids().firstOrNull()?.layoutManager?.findViewByPosition(0) != null }
        val vod = grids()[0]
        val card = vod.layoutManager!!.findViewByPosition(0)!!
        assertEquals("长夜行动", card.findViewById<TextView>(R.id.tv_name).text.toString())

        // the card opens the title in the player, which removes the favourite and says so
        card.performClick()
        // Robolectric records started activities instead of creating them. The peek waits without
        // consuming, and nextStartedActivity then takes the intent.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        stub.waitUntil { app.peekNextStartedActivity() != null }
        val player = app.nextStartedActivity
        assertEquals(VodActivity::class.java.name, player.component!!.className)
        assertEquals(1001L, player.getLongExtra("cid", -1))
        assertEquals("收藏", player.getStringExtra("key_from"))
        // VodActivity is only recorded, never created, so its removal and its notification are
        // done here by hand.
        stub.call("DELETE", "/user/v1/dianbo/collect?id=1001", null, token)
        CollectChangeNotifier.getInstance().setChanged(true)
        // back on the watchlist the page is empty
        controller.pause().resume()
        // isShown needs fl_empty and all its ancestors to be visible. fl_empty is found through
        // the grid's parent.
        stub.waitUntil { (vod.parent as View).findViewById<View>(R.id.fl_empty).isShown }
        assertFalse(ChannelSettingsManager.getInstance().isDirty())

        // the live tab, marked selected, shows the live favourite
        val liveTab = activity.findViewById<View>(R.id.tv_tab_live)
        liveTab.performClick()
        assertTrue(liveTab.isSelected)
        assertFalse(activity.findViewById<View>(R.id.tv_tab_vod).isSelected)
        // One item, matching the single live favourite collected with id "101".
        stub.waitUntil { grids().getOrNull(1)?.adapter?.itemCount == 1 }
    }
}
