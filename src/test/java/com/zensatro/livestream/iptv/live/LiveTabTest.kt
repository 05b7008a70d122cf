/*
 * Robolectric tests of the live tab fragment shown as the main screen shows it, with channel data
 * from StubServerRule. showTab stores the host and the fragment in lateinit fields, and the @After
 * hook needs both, so every test must call showTab. Tests leave touch mode first, so focus lands
 * as it does on a TV. The first test seeds a watch record and checks the small player, its header,
 * the group rows and the full-screen launch. The second checks that a non-VIP account gets the VIP
 * offer and no player.
 */
package com.zensatro.livestream.iptv.live

import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import app.core.AdConfigManager
import app.core.LiveFragment
import app.core.LivePresenter
import com.sport.streamflixtv.brave.retreat.R
import com.tv.core.play.VideoView
import com.zensatro.livestream.iptv.activity.LiveActivity
import com.zensatro.livestream.iptv.testing.MainScreenHost
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.testing.pressKey
import com.zensatro.livestream.iptv.testing.startLive
import com.zensatro.livestream.iptv.testing.stopLive
import com.zensatro.livestream.iptv.testing.texts
import com.zensatro.livestream.iptv.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation

/** The live tab (menu tab 2) as the main screen shows it, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class LiveTabTest {
    @get:Rule
    val stub = StubServerRule()

    private lateinit var host: MainScreenHost
    private lateinit var tab: LiveFragment

    /** The tab on the main screen's content area, as MainActivity adds it at tab 2. */
    private fun showTab() = MainScreenHost.show(LiveFragment()).also { host = it.first; tab = it.second }

    @After
    fun stop() {
        // commitNow removes the tab synchronously, so it is gone before stopLive runs.
        host.supportFragmentManager.beginTransaction().remove(tab).commitNow()
        stopLive()
    }

    @Test
    fun theTabListsTheGroupsPlaysTheLastChannelSmallAndOkOpensItFullScreen() {
        val token = stub.startLive(vip = true)
        // A record for 102 at 30 s gives the tab a last-watched channel to continue.
        stub.data("POST", "/user/v1/zhibo/record", token, """{"id":102,"name":"体育频道","img":"","playProgress":30}""")
        // Clears the cached live-page ad config before the tab reads it.
        AdConfigManager.cacheLivePage(null)
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false) // a TV: no touch screen
        showTab()
        val small = { tab.requireView().findViewById<ViewGroup?>(R.id.fl_player)?.getChildAt(0) as? VideoView }
        // The small player starts asynchronously, so its playing state is polled every 50 ms.
        waitUntil(tickMs = 50) { small()?.isPlaying == true }
        // the header names the channel it plays small, over the groups' rows
        val id = Regex("/live/(\\d+)/").find(small()!!.path)!!.groupValues[1]
        val title = tab.requireView().findViewById<TextView>(R.id.top_title).text.toString()
        assertEquals(LivePresenter.currentChannel!!.name, title)
        assertTrue(texts(tab.requireView()).containsAll(listOf(title, "继续观看", "央视频道", "新闻综合", "卫视频道", "东方卫视")))

        // With no touch mode, the first focus is on the continue button, so CENTER opens that
        // channel.
        assertEquals(R.id.btn_continue_play, host.window.decorView.findFocus()?.id)
        pressKey(host.window, KeyEvent.KEYCODE_DPAD_CENTER)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(LiveActivity::class.java.name, started.component!!.className)
        assertEquals(id, started.getStringExtra("cid"))
    }

    @Test
    fun aNonVipAccountIsOfferedVipInsteadOfTheSmallWindowAndTheChannels() {
        stub.startLive(vip = false)
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false)
        showTab()
        waitUntil(tickMs = 50) { texts(tab.requireView()).contains("开通会员") }
        // No VideoView is added for a non-VIP account.
        assertEquals(0, tab.requireView().findViewById<ViewGroup>(R.id.fl_player).childCount)
        // DOWN then CENTER reaches the offer; it starts the VIP screen from the application
        // context, not from the host, for resource 101.
        pressKey(host.window, KeyEvent.KEYCODE_DPAD_DOWN)
        pressKey(host.window, KeyEvent.KEYCODE_DPAD_CENTER)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.zensatro.livestream.iptv.user.vip.VipActivity", started.component!!.className)
        assertEquals("101", started.getStringExtra("resource_id"))
    }
}
