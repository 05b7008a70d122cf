/*
 * A Robolectric test that gives StubServerRule two VOD records and one live record per channel of
 * a self-built source, then opens the history screen through its route. It checks both tabs, live
 * paging past 30 items, and that clearing empties only the tab on screen. All records are written
 * before the activity starts, so its first page loads already see them.
 */
package com.zensatro.livestream.iptv.personal.history

import android.view.View
import com.google.gson.JsonParser
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.therouter.TheRouter
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.testing.StubServerRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The play-history screen (route presenter/history): VOD and live records, paged by 30, cleared per page. */
@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun showsTheRecordsOfEachTabPagesPastThirtyAndClearsThePageShown() {
        val token = stub.signIn()
        for (cid in listOf(1001, 1002)) stub.call("POST", "/user/v1/dianbo/record", """{"cid":$cid,"playProgress":60}""", token)
        // 35 live channels played: the channels of a self-built source
        val source = JsonParser.parseString(stub.call("GET", "/user/v1/source/import/888888", null, token)).asJsonObject
        // Each channel of the first source in the import reply gets a live record, 35 in all.
        source.getAsJsonObject("data").getAsJsonArray("data")[0].asJsonObject.getAsJsonArray("channels").forEach {
            stub.call("POST", "/user/v1/zhibo/record", """{"id":${it.asJsonObject["id"].asString}}""", token)
        }

        TheRouter.build("presenter/history").navigation(RuntimeEnvironment.getApplication())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(HistoryActivity::class.java, intent).setup().get()
        fun grid(id: Int) = activity.findViewById<TvVerticalGridView>(id)
        stub.waitUntil { grid(R.id.grid_vod_content)?.adapter?.itemCount == 2 }

        activity.findViewById<View>(R.id.tab_live).performClick()
        stub.waitUntil { grid(R.id.grid_live_content)?.adapter?.itemCount == 30 }
        // Selecting index 29, the last of the first page of 30, is expected to load the next page,
        // bringing the count to 35.
        grid(R.id.grid_live_content).setSelectedPosition(29)
        stub.waitUntil { grid(R.id.grid_live_content).adapter?.itemCount == 35 }

        // the clear button empties the page shown (live), not the other
        activity.findViewById<View>(R.id.btn_clear).performClick()
        // Looked up from the grid's parent, so the live tab's own empty view is checked and not
        // another with the same id.
        stub.waitUntil { (grid(R.id.grid_live_content).parent as View).findViewById<View>(R.id.fl_empty).isShown }
        // The server totals prove the clear removed the live records but kept both VOD ones.
        assertTrue(stub.call("GET", "/user/v5/zhibo/record", null, token).contains("\"total\":0"))
        assertTrue(stub.call("GET", "/user/v5/dianbo/record", null, token).contains("\"total\":2"))
    }
}
