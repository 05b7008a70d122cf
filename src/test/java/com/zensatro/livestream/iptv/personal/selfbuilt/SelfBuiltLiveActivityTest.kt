/*
 * Robolectric tests of the self-built live screen, opened through its route and driven through its
 * on-screen number keyboard against StubServerRule. The first test walks the import flow: a short
 * code, a rejected code, a successful import, a replacement that waits for a confirm dialog,
 * blocking a channel, and a Back press that waits for the live screens to sync. The second runs
 * the launch activity first, imports a source, and then plays its channels full screen in the live
 * activity. Server state is checked through stub.call and stub.data with the signed-in token.
 */
package com.zensatro.livestream.iptv.personal.selfbuilt

import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import app.core.CodeInputView
import app.core.HomeDataCache
import app.core.NumberKeyboardView
import app.core.PreferenceStore2
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.therouter.TheRouter
import com.tv.core.play.VideoView
import com.zensatro.livestream.iptv.activity.LaunchActivity
import com.zensatro.livestream.iptv.activity.LiveActivity
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.testing.pressKey
import com.zensatro.livestream.iptv.testing.stopLive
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
import org.robolectric.shadows.ShadowToast

/** The self-built live screen (route personal/selfBuilt): import by code, replace, manage, back. */
@RunWith(RobolectricTestRunner::class)
class SelfBuiltLiveActivityTest {
    @get:Rule
    val stub = StubServerRule()

    private fun open(): SelfBuiltLiveActivity {
        TheRouter.build("personal/selfBuilt").navigation(RuntimeEnvironment.getApplication())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(SelfBuiltLiveActivity::class.java, intent).setup().get()
        // The keyboard is added asynchronously, so typing waits until it exists.
        stub.waitUntil { activity.findViewById<NumberKeyboardView>(R.id.keyboard_view) != null }
        return activity
    }

    private fun type(activity: SelfBuiltLiveActivity, code: String) = code.forEach {
        // Digits 1 to 9 sit at positions 0 to 8 and 0 at position 10; for example, '5' - '1' is 4.
        // Position 11, used below, is OK.
        activity.findViewById<NumberKeyboardView>(R.id.keyboard_view).layoutManager!!.findViewByPosition(if (it == '0') 10 else it - '1')!!.performClick()
    }

    @Test
    fun importsByCodeReplacesAfterConfirmingAndManagesTheChannels() {
        val token = stub.signIn()
        val activity = open()
        val keyboard = activity.findViewById<NumberKeyboardView>(R.id.keyboard_view)
        val input = activity.findViewById<CodeInputView>(R.id.code_input_view)
        val error = activity.findViewById<TextView>(R.id.tv_import_error)
        fun type(code: String) = type(activity, code)

        // OK before six digits only asks for them
        keyboard.layoutManager!!.findViewByPosition(11)!!.performClick()
        // One second lets the OK handler post its toast.
        stub.runFor(1)
        assertEquals(activity.getString(R.string.please_input_6code), ShadowToast.getTextOfLatestToast())

        // a wrong code: the server's reason shows under the box for a second, the box empties
        type("999999")
        stub.waitUntil { error.isShown }
        assertEquals("导入码无效", error.text.toString())
        // After the rejection the code box is emptied for a new try.
        assertEquals("", input.text)
        // Two seconds later the error has hidden again.
        stub.runFor(2)
        assertFalse(error.isShown)

        type("123456")
        stub.waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.self_import_success_tips) }
        // The success also sets this preference flag.
        assertTrue(PreferenceStore2.getBoolean("has_self_build_success_recent"))

        // a second code replaces the first only after the user confirms
        type("654321")
        // The confirm dialog is a child fragment of one of the activity's fragments; singleOrNull
        // gives null while there is none or more than one.
        fun dialog() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>().singleOrNull()
        stub.waitUntil { dialog()?.dialog?.isShowing == true }
        // Until confirmed, the server still holds the first source.
        assertTrue(stub.call("GET", "/user/v1/source", null, token).contains("123456"))
        dialog()!!.dialog!!.findViewById<Button>(R.id.btn_confirm).performClick()
        stub.waitUntil { stub.call("GET", "/user/v1/source", null, token).contains("家庭影院") }

        // manage: the group header and its channel; a click blocks the channel on the server
        val menu = activity.findViewById<TvVerticalGridView>(R.id.menu_grid)
        // Menu item 2 is expected to switch the view pager to page 2, the manage page.
        menu.layoutManager!!.findViewByPosition(2)!!.apply { requestFocus(); performClick() }
        stub.waitUntil { activity.findViewById<ViewPager2>(R.id.view_pager).currentItem == 2 }
        fun rows() = activity.findViewById<TvVerticalGridView>(R.id.rv_channel)
        // Two items: the group header at 0 and its channel at 1, which must also be laid out
        // before it is read.
        stub.waitUntil { rows()?.adapter?.itemCount == 2 && rows().layoutManager!!.findViewByPosition(1) != null }
        val channel = rows().layoutManager!!.findViewByPosition(1)!!
        assertEquals("家庭影院", channel.findViewById<TextView>(R.id.tv_channel_name).text.toString())
        channel.performClick()
        // Clicking the channel marks it not alive on the server.
        stub.waitUntil { stub.call("GET", "/user/v1/source", null, token).contains("\"alive\":false") }

        // Back after an import tells the live screens, waits while they sync, then closes
        activity.onBackPressed()
        // After an import, Back first shows the syncing toast and keeps the screen open; only
        // after 3 more seconds does it finish.
        stub.runFor(1)
        assertEquals(activity.getString(R.string.syncing_self_buld_channel), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        stub.runFor(3)
        assertTrue(activity.isFinishing)
    }

    /** After the start, an imported source's channels play full screen and zap, once Back has told the live screens. */
    @Test
    fun theImportedChannelsPlayAfterBack() {
        val token = stub.signIn()
        val app = RuntimeEnvironment.getApplication()
        // The app's launch activity runs first and finishes before the import, as it does on a
        // real start.
        val start = Robolectric.buildActivity(LaunchActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        stub.waitUntil { start.isFinishing }
        try {
            val activity = open()
            type(activity, "888888")
            stub.waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.self_import_success_tips) }
            activity.onBackPressed()
            stub.waitUntil { activity.isFinishing }
            // The imported channel ids come from the server, in its order.
            val channels = stub.data("GET", "/user/v1/source", token)!!.asJsonObject.getAsJsonArray("data")[0].asJsonObject
                .getAsJsonArray("channels").map { it.asJsonObject.get("id").asString }
            TheRouter.build("live/player").withString("cid", channels[0]).withString("key_from", "首页").navigation(app)
            val live = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            // An imported channel plays from /live/self/888888/<id>.m3u8.
            fun playing(id: String) = stub.waitUntil {
                (live.findViewById<ViewGroup>(com.sport.streamflixtv.brave.retreat.R.id.fl_player).getChildAt(0) as? VideoView)
                    ?.run { isPlaying && path.orEmpty().contains("/live/self/888888/$id.m3u8") } == true
            }
            playing(channels[0])
            // DOWN zaps from the first imported channel to the second.
            pressKey(live.window, KeyEvent.KEYCODE_DPAD_DOWN)
            playing(channels[1])
        } finally {
            // Stops live play and clears HomeDataCache, so the imported source does not carry over
            // to other tests.
            stopLive()
            HomeDataCache.getInstance().clear()
        }
    }
}
