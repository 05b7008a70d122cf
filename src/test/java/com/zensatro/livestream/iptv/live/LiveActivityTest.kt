/*
 * Robolectric tests of the full-screen live activity, opened through the live/player route and
 * driven with remote key events against StubServerRule. open takes the intent the router starts
 * and builds the activity from it; watching also signs in a VIP and waits for the channel's first
 * stream. The menu, shown and choose helpers walk the settings menu and its dialogs by focus and
 * DPAD keys. Stream checks read the VideoView that the activity keeps as the first child of
 * fl_player and match its path. stopLive runs after each test, and tests that change the default
 * time zone or the failUrl property restore them in finally blocks.
 */
package com.zensatro.livestream.iptv.live

import android.app.Application
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.core.DecoderConfig
import app.core.LiveDecodeService
import app.core.AuthManager
import app.core.LivePresenter
import com.sport.streamflixtv.brave.retreat.R
import com.therouter.TheRouter
import com.tv.core.play.VideoView
import com.zensatro.livestream.iptv.activity.LiveActivity
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.testing.pressKey
import com.zensatro.livestream.iptv.testing.startLive
import com.zensatro.livestream.iptv.testing.stopLive
import com.zensatro.livestream.iptv.testing.texts
import com.zensatro.livestream.iptv.testing.waitUntil
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone

/** Full-screen live (route live/player) against the replacement server, driven by the remote's keys. */
@RunWith(RobolectricTestRunner::class)
class LiveActivityTest {
    @get:Rule
    val stub = StubServerRule()
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun start(vip: Boolean) = stub.startLive(vip)

    private fun open(cid: String): ActivityController<LiveActivity> {
        // Navigates as the home screen does, so the intent carries the cid and key_from extras.
        TheRouter.build("live/player").withString("cid", cid).withString("key_from", "首页").navigation(app)
        // nextStartedActivity takes the intent the router started; setup drives the activity
        // through create, start and resume.
        return Robolectric.buildActivity(LiveActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    private fun key(activity: LiveActivity, code: Int) = pressKey(activity.window, code)

    /** The settings menu's item at row (0 quality, 1 report, 2 favourite, 3 decoder), chosen with the keys. */
    private fun menu(activity: LiveActivity, row: Int) {
        // RIGHT opens the settings menu. Waiting for a focused view inside it makes the DOWN
        // presses that follow move within the menu; row 0 needs no DOWN press.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        waitUntil(tickMs = 10) { activity.settingView.findFocus() != null }
        repeat(row) { key(activity, KeyEvent.KEYCODE_DPAD_DOWN) }
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** The dialog shown under the tag, once a row has the focus. */
    private fun shown(activity: LiveActivity, tag: String): DialogFragment {
        var dialog: DialogFragment? = null
        // The dialog must exist and have a focused TextView in its window; otherwise key presses
        // sent to that window would reach no row.
        waitUntil(tickMs = 50) {
            dialog = activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment
            dialog?.dialog?.window?.decorView?.findFocus() is TextView
        }
        // Not null here: the condition only holds once dialog has been set.
        return dialog!!
    }

    /** The dialog shown under the tag, its row chosen with the keys. */
    private fun choose(activity: LiveActivity, tag: String, row: Int): DialogFragment {
        val dialog = shown(activity, tag)
        // Keys go to the dialog's own window, where the focus now is, not to the activity's.
        val window = dialog.dialog!!.window!!
        repeat(row) { pressKey(window, KeyEvent.KEYCODE_DPAD_DOWN) }
        pressKey(window, KeyEvent.KEYCODE_DPAD_CENTER)
        return dialog
    }

    /**
     * Null while fl_player is empty or its first child is no VideoView, as behind the paywall.
     */
    private fun video(activity: LiveActivity) = activity.findViewById<ViewGroup>(R.id.fl_player).getChildAt(0) as? VideoView

    /** Waits until the channel's stream (hd1, hd2 ...) plays. */
    private fun waitForStream(activity: LiveActivity, stream: String) =
        waitUntil(tickMs = 50) { video(activity)?.isPlaying == true && video(activity)?.path.orEmpty().contains(stream) }

    /** A VIP account watching the channel's first stream. */
    private fun watching(cid: String): LiveActivity {
        start(vip = true)
        // A VIP's first stream of channel 101 comes as /live/101/hd1.m3u8 with a token query.
        return open(cid).get().also { waitForStream(it, "/live/$cid/hd1.m3u8?token=") }
    }

    @After
    fun stop() = stopLive()

    @Test
    fun aVipUserWatchesAChannelWithItsProgrammeAndBackLeaves() {
        val activity = watching("101")
        // The playbill needs a now-live line other than the exact 新闻综合 one, and the loading view
        // must be hidden.
        assertTrue(texts(activity.findViewById(R.id.pbv_playbill)).any { it.startsWith("正在直播：") && it != "正在直播：新闻综合" })
        assertTrue(!activity.findViewById<android.view.View>(R.id.lclv_loading).isShown)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun upAndDownZapAcrossTheGroupsWithATipAtTheEnds() {
        start(vip = true)
        val activity = open("104").get()
        waitForStream(activity, "/live/104/")
        // From 104, DOWN lands on 201, the next channel across groups. Four UPs walk back to 101,
        // and one more UP at the first channel shows the end-of-list toast.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        waitForStream(activity, "/live/201/hd1")
        repeat(4) { key(activity, KeyEvent.KEYCODE_DPAD_UP) }
        waitForStream(activity, "/live/101/hd1")
        key(activity, KeyEvent.KEYCODE_DPAD_UP)
        waitUntil { ShadowToast.getTextOfLatestToast() == "已经是第一个频道了" }
    }

    @Test
    fun aChannelWhoseFirstStreamIsOfflinePlaysItsSecond() {
        start(vip = true)
        val activity = open("104").get()
        // 104's first stream is offline on the server, so play moves to hd2 and the presenter's
        // stream index is 1.
        waitForStream(activity, "/live/104/hd2.m3u8")
        assertEquals(1, LivePresenter.getInstance().curStreamIndex)
    }

    @Test
    fun aNonVipAccountSeesThePaywallOnAVipChannel() {
        start(vip = false)
        val activity = open("103").get()
        val paywall = activity.findViewById<android.view.View>(R.id.no_vip_view)
        assertTrue(paywall.isShown)
        assertTrue(texts(paywall).contains("该频道为VIP专享，开通VIP即可观看"))
        // DOWN on the paywall must start nothing: there is still no VideoView with a path.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(null, video(activity)?.path)
    }

    @Test
    fun theSettingsMenuSwitchesQualityReportsAProblemAndSwitchesDecoder() {
        val activity = watching("101")
        // Row 0 is quality; choosing row 1 in its popup switches 101 to the hd2 stream.
        menu(activity, 0)
        choose(activity, "PopupManager", 1)
        waitForStream(activity, "/live/101/hd2")

        menu(activity, 1)
        // Row 1 is report; the first problem type is sent, the success toast appears, and the
        // dialog is detached or removed.
        val report = choose(activity, "ChannelsDialog", 0)
        waitUntil { ShadowToast.getTextOfLatestToast() == "反馈成功，感谢您的反馈" }
        assertTrue(report.isDetached || !report.isAdded)
        // the server counted the app's report: another of the same type is its second
        assertEquals(2, stub.data("POST", "/v3/api/zhibo/errlog/report", body = """{"type":1,"streamId":1,"channelId":101}""")!!
            .asJsonObject.get("count").asInt)

        // Row 3 is decoder; its popup's row 1 sets decoder type 1 in DecoderConfig and in the
        // LiveDecodeService the settings page reads.
        menu(activity, 3)
        choose(activity, "PopupManager", 1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "正在切换解码方式…" }
        assertEquals(1, DecoderConfig.getInstance().decoder)
        // the decoder setting page reads the same choice
        assertEquals(1, TheRouter.get(LiveDecodeService::class.java)!!.getDecodeType())
    }

    @Test
    fun theFavouriteIsAddedAndRemovedOnTheServer() {
        val activity = watching("102")
        // The token of the signed-in account is needed so the favourite queries below ask about
        // the same user.
        val token = AuthManager.getInstance().token
        // Row 2 toggles the favourite directly with a toast. A second CENTER, with the focus still
        // on that row, removes it again, and each state is checked on the server.
        menu(activity, 2)
        waitUntil { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        assertEquals(true, stub.data("GET", "/user/v1/zhibo/isCollect?id=102", token)!!.asJsonObject.get("isFavorite").asBoolean)
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil { ShadowToast.getTextOfLatestToast() == "已取消收藏" }
        assertEquals(false, stub.data("GET", "/user/v1/zhibo/isCollect?id=102", token)!!.asJsonObject.get("isFavorite").asBoolean)
    }

    @Test
    fun okOpensTheChannelListAndLeftTheProgrammeGuide() {
        val activity = watching("101")
        // OK on the playing picture opens the channel list; its row 1 is channel 102.
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        choose(activity, "ChannelChooseDialog", 1)
        waitForStream(activity, "/live/102/hd1")

        // LEFT opens the guide of 102, now playing. "  ●" marks the programme on now, and choosing
        // it only toasts that this is already live.
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        val guide = shown(activity, "TimeShiftDialog")
        assertTrue(texts(guide.requireView()).contains("体育频道 节目单"))
        assertTrue(texts(guide.requireView()).any { it.endsWith("  ●") })
        pressKey(guide.dialog!!.window!!, KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil { ShadowToast.getTextOfLatestToast() == "当前已是直播" }
    }

    @Test
    fun aTimeShiftFromTheGuideShowsItsTipUntilAZapGoesBackToLive() {
        // the guide's day begins at midnight: in a zone where it is noon now, a programme of today has begun before the one on now
        val zone = TimeZone.getDefault()
        // The offset is 12 minus the current UTC hour, so the local clock reads about noon. For
        // example, at 03:00 UTC the zone is +09:00; the offsets stay within -11 to +12 hours.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
        try {
            val activity = watching("101")
            key(activity, KeyEvent.KEYCODE_DPAD_LEFT)
            val guide = shown(activity, "TimeShiftDialog")
            // UP moves from the programme on now to the earlier one of today, and CENTER starts
            // watching it shifted back in time.
            pressKey(guide.dialog!!.window!!, KeyEvent.KEYCODE_DPAD_UP)
            pressKey(guide.dialog!!.window!!, KeyEvent.KEYCODE_DPAD_CENTER)
            val tip = activity.findViewById<android.view.View>(R.id.fl_shift_tip)
            waitUntil(tickMs = 50) { tip.isShown && video(activity)?.isPlaying == true }
            assertTrue(texts(tip).contains("回看中"))
            // Zapping to 102 leaves time shift: the new channel plays live and the tip hides.
            key(activity, KeyEvent.KEYCODE_DPAD_DOWN)
            waitForStream(activity, "/live/102/hd1")
            assertFalse(tip.isShown)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aChannelWhoseStreamsAllFailShowsTheSourceFailurePicture() {
        // Set before the activity starts, so the player fails urls that contain m3u8, which covers
        // every stream of 102.
        System.setProperty("live.player.failUrl", "m3u8")
        try {
            start(vip = true)
            val activity = open("102").get()
            // A longer tick leaves time for each stream to fail in turn before the failure picture
            // and its QR code show.
            waitUntil(tickMs = 500) { activity.findViewById<android.view.View>(R.id.source_fail_view).isShown }
            assertTrue(activity.findViewById<android.view.View>(R.id.source_fail_view_qr).isShown)
        } finally {
            // Cleared even on failure, so later tests get working streams.
            System.clearProperty("live.player.failUrl")
        }
    }
}
