/*
 * Opens the sport play screens directly with an id and name intent, drives them with synthetic key
 * events and checks them against the stub server's state. The open helper returns the activity
 * controller so the lifecycle can be moved later. The key helper dispatches KeyEvents with an
 * optional action and repeat count. The video helper finds the player as the first child of a
 * container and returns null until one is attached. The tests cover the VIP gate, purchase and
 * resume; a countdown and booking; replay seeking; following a match, which needs a login; and a
 * match with no stream. stub.login returns a token, and stub.data uses it to read or change the
 * server directly.
 */
package com.zensatro.livestream.iptv.sport

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.core.SportVipManager
import com.jx.global.engine.player.core.BaseVideoView
import com.zensatro.livestream.iptv.sport.live.SportLivePlayActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import com.sport.streamflixtv.brave.retreat.R as AppR

/** A match opened from the sport tab: live (sport VIP only), counting down, or replayed; focus matches. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
class SportPlayTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * setup takes the activity to resumed; returning the controller lets a test call pause and
     * resume later.
     */
    private fun <T : Activity> open(type: Class<T>, id: String): ActivityController<T> = Robolectric.buildActivity(
        type, Intent().putExtra("id", id).putExtra("name", "match $id")
    ).setup()

    /**
     * Down and event times of 0 are enough for dispatch, and a repeat count above 0 makes the
     * event look like a held key.
     */
    private fun key(activity: Activity, code: Int, action: Int = KeyEvent.ACTION_DOWN, repeat: Int = 0) =
        activity.dispatchKeyEvent(KeyEvent(0, 0, action, code, repeat))

    /**
     * The safe cast yields null while the container's first child is not a player yet, so waits
     * can poll it.
     */
    private fun video(activity: Activity, container: Int): BaseVideoView? =
        (activity.findViewById<ViewGroup>(container).getChildAt(0) as? BaseVideoView)

    @Test
    fun aLiveMatchAsksForSportVipAndPlaysOnceBought() {
        val token = stub.login()
        val controller = open(SportLivePlayActivity::class.java, "5001")
        val activity = controller.get()
        val prompt = activity.findViewById<View>(R.id.need_vip_view)
        waitUntil(tickMs = 10) { prompt.isShown }
        assertTrue(texts(prompt).contains("开通体育会员"))
        // ENTER on the VIP prompt must open the sport VIP purchase screen.
        key(activity, KeyEvent.KEYCODE_ENTER)
        assertEquals("com.zensatro.livestream.iptv.sport.vip.SportVipActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)

        // paid on the phone; back on this screen the account is fetched again
        val order = stub.data("POST", "/api/v1/pay/qrcode", token, """{"pCode":"TY_M1","sign":"TY_M1","payWay":0,"bizScene":"sport"}""")!!
        stub.server.markPaid(order.asJsonObject.get("orderId").asString)
        // The pause and resume cycle is what makes the screen fetch the account again and notice
        // the purchase.
        controller.pause().resume()
        waitUntil(tickMs = 10) { video(activity, AppR.id.video_container)?.isPlaying == true }
        // SportVipManager's static check must now also report the VIP state.
        assertTrue(SportVipManager.isSportVip())
        assertFalse(prompt.isShown)
    }

    @Test
    fun aComingMatchCountsDownAndCanBeBooked() {
        stub.login()
        val activity = open(SportLivePlayActivity::class.java, "5002").get()
        val countdown = activity.findViewById<View>(R.id.not_start_view)
        waitUntil(tickMs = 10) { countdown.isShown }
        // three hours to go (and the minute the screen waits past the start)
        assertEquals("00", activity.findViewById<TextView>(AppR.id.day_text).text.toString())
        // Day and hour fields are zero-padded to two digits.
        assertEquals("03", activity.findViewById<TextView>(AppR.id.hour_text).text.toString())
        val second = activity.findViewById<TextView>(AppR.id.second_text)
        val before = second.text.toString()
        // A change in the seconds field proves the countdown is ticking.
        waitUntil(tickMs = 10) { second.text.toString() != before }

        key(activity, KeyEvent.KEYCODE_ENTER)
        // ENTER on the countdown books the match, and the view then shows the booked label.
        waitUntil(tickMs = 10) { "已预约" in texts(countdown) }
    }

    @Test
    fun anEndedMatchReplaysAndSeeksInItsReplayUrl() {
        val activity = open(SportVideoPlayActivity::class.java, "5003").get()
        // the bar spans the match: 110 minutes
        waitUntil(tickMs = 10) { activity.findViewById<TextView>(AppR.id.tv_total)?.text.toString() == "01:50:00" }
        // The first RIGHT press only brings up the controls, checked just below.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        val controls = activity.findViewById<View>(AppR.id.play_control)
        assertTrue(controls.isShown)

        // RIGHT held for a second moves 1 % a tenth of a second; letting go replays from there
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT, repeat = 1)
        // Main-looper time is advanced by one second while the key counts as held, so the repeated
        // seek steps run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000))
        // Releasing the key replays from the new position.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_UP)
        val bar = activity.findViewById<SeekBar>(AppR.id.seek_bar)
        // Waits until the player is playing again and the bar has passed 500 before the upper
        // bound of the range is checked.
        waitUntil(tickMs = 10) { video(activity, AppR.id.container)?.isPlaying == true && bar.progress >= 500 }
        assertTrue(bar.progress.toString(), bar.progress in 500..800)

        key(activity, KeyEvent.KEYCODE_ENTER)
        // ENTER while playing pauses the replay.
        assertFalse(video(activity, AppR.id.container)!!.isPlaying)
    }

    @Test
    fun focusMatchesNeedALoginAndToggleOnTheServer() {
        // The cast gives access to supportFragmentManager for finding the dialog.
        val activity = open(SportVideoPlayActivity::class.java, "5003").get() as FragmentActivity
        // tv_total existing means the controls are laid out, so the collect label can be read.
        waitUntil(tickMs = 10) { activity.findViewById<View>(AppR.id.tv_total) != null }
        val collect = activity.findViewById<View>(AppR.id.play_control).findViewById<TextView>(AppR.id.tv_collect)
        assertEquals("加入焦点赛", collect.text.toString())
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER) // shows the controls
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        // Signed out, DOWN on the collect control opens a login dialog under this tag; the wait
        // lasts until its view exists.
        waitUntil(tickMs = 10) { activity.supportFragmentManager.findFragmentByTag("sport_collect_login")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("sport_collect_login") as DialogFragment
        dialog.requireView().findViewById<View>(AppR.id.btn_confirm).performClick()
        // The dialog's confirm button goes to the login screen.
        assertEquals("com.zensatro.livestream.iptv.user.login.LoginActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)

        val token = stub.login()
        // After login the same key adds the match, and the server's focus list is read back to
        // confirm it.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        waitUntil(tickMs = 10) { collect.text.toString() == "取消焦点赛" }
        assertEquals("5003", stub.data("GET", "/sport/v1/user/focusMatch", token)!!.asJsonObject
            .getAsJsonArray("matchItemList")[0].asJsonObject.get("matchID").asString)
        // Pressing again removes the match, leaving the server list empty.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        waitUntil(tickMs = 10) { collect.text.toString() == "加入焦点赛" }
        assertEquals(0, stub.data("GET", "/sport/v1/user/focusMatch", token)!!.asJsonObject.getAsJsonArray("matchItemList").size())
    }

    @Test
    fun aMatchWithNoStreamYetOffersToFollowIt() {
        stub.login()
        // Match 5002 has no stream yet, so the video screen shows the no-stream view with a follow
        // offer.
        val activity = open(SportVideoPlayActivity::class.java, "5002").get()
        val noStream = activity.findViewById<View>(R.id.not_url_view)
        waitUntil(tickMs = 10) { "加入焦点赛" in texts(noStream) }
        // CENTER follows the match, and the view switches to the followed label.
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil(tickMs = 10) { "已加入焦点赛" in texts(noStream) }
    }
}
