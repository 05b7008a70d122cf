/*
 * Robolectric tests of the VOD player activity on a 1920x1080 landscape screen, opened from the
 * intent that VodActivity.LAUNCHER starts from a bare activity, against StubServerRule. The first
 * group drives whole jobs through keys and clicks. The second checks TrialViewManager and the
 * decoder StartupTask directly. Time moves only by idling the main looper, so key presses, waits,
 * countdowns and playback share one clock. signIn stores the account token in a field that post,
 * get and buyVip reuse. @After clears the fail-url property, the mid-roll ad and the speed the
 * tests change.
 */
package com.zensatro.livestream.iptv.player.vod

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import app.core.AdConfigManager
import app.core.AppState
import app.core.StartupTask
import app.core.KvStore
import app.core.TrialViewManager
import app.core.VodPlayConfig
import com.jx.global.engine.player.exo.ExoMediaPlayerFactory
import com.jx.global.engine.player.helper.playerFactory
import com.jx.global.engine.player.ijk.IjkPlayerFactory
import com.jx.global.engine.player.media.AndroidMediaPlayerFactory
import com.therouter.TheRouter
import com.zensatro.livestream.iptv.common.model.bean.AdItemConfigBean
import com.zensatro.livestream.iptv.common.model.bean.UserInfo
import com.zensatro.livestream.iptv.common.model.repository.DataCallback
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository
import com.zensatro.livestream.iptv.common.util.LocalPlayHistoryManager
import com.zensatro.livestream.iptv.player.R
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The VOD player page, opened as the app opens it (VodActivity.LAUNCHER from another screen),
 * against the replacement server; the player is the library's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
class VodPlayerTest {
    @get:Rule
    val stub = StubServerRule()
    /**
     * A getter, so the application is read when used, not when the test instance is made.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Empty until signIn sets it; guest tests send requests without a token.
     */
    private var token = ""

    @After
    fun resetPlayer() {
        System.clearProperty("jx.player.failUrl")
        AdConfigManager.setInsertAd(null)
        VodPlayConfig.setSpeed(1f)
    }

    // ---- the jobs ----

    @Test
    fun loginGateSendsAGuestToLoginAndASignedInUserToThePlayer() {
        // Sets LOGIN_REQUIRED in the package's application metadata, so the launcher sends guests
        // to login.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
            .putBoolean("LOGIN_REQUIRED", true)
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        VodActivity.LAUNCHER.launch(home, 2001, "首页", "")
        assertEquals("com.zensatro.livestream.iptv.user.login.LoginActivity", shadowOf(home).nextStartedActivity.component!!.className)

        signIn(vip = false)
        // Once signed in, the launch goes through asynchronously; one more second must start
        // nothing else, so one launch opens one page.
        VodActivity.launchFrom(home, 2001, "搜索")
        waitUntil("the player page") { shadowOf(home).peekNextStartedActivity() != null }
        val started = shadowOf(home).nextStartedActivity
        assertEquals(VodActivity::class.java.name, started.component!!.className)
        assertEquals(2001L, started.getLongExtra("cid", -1))
        idle(1000)
        assertEquals(null, shadowOf(home).nextStartedActivity)
    }

    @Test
    fun aSeriesResumesOnItsHistoryEpisodeLineAndPosition() {
        signIn(vip = true)
        post("/user/v1/dianbo/record", """{"cid":2001,"eid":2001003,"lid":3,"num":3,"playProgress":125,"duration":2700}""")
        val page = open(2001)
        waitUntil("playing") { page.getPlayerHolder().isPlaying }
        val vm = page.getPlayerViewModel()
        assertEquals(3, vm.getCurrentEpisode()!!.eporder)
        assertEquals("xsj", vm.getCurrentVideo()!!.line)
        assertEquals("上次看到 02:05", text(page, R.id.tvContinueProgress))
        // The position is in milliseconds, so the resumed play must be at 125000 or later.
        assertTrue(page.getPlayerHolder().currentPosition >= 125_000)
        // The resume tip hides within 3.5 seconds.
        idle(3500)
        assertFalse(page.findViewById<View>(R.id.tvContinueProgress).isShown)
    }

    @Test
    fun theDetailOverlayShowsTheTitleAndBackTogglesIt() {
        val page = open(3001)
        waitUntil("the overlay") { text(page, R.id.titleView) == "周末大冒险" }
        val overlay = page.findViewById<View>(R.id.floatView)
        assertTrue(overlay.isShown)
        // CENTER hides the overlay, the first Back brings it back, and a second Back finishes the
        // page.
        press(page, KeyEvent.KEYCODE_DPAD_CENTER)
        assertFalse(overlay.isShown)
        press(page, KeyEvent.KEYCODE_BACK)
        assertTrue(overlay.isShown)
        press(page, KeyEvent.KEYCODE_BACK)
        assertTrue(page.isFinishing)
    }

    @Test
    fun pickingAnEpisodeInTheOverlayPlaysIt() {
        val page = open(3001)
        waitUntil("playing") { page.getPlayerHolder().isPlaying }
        val episodes = page.findViewById<View>(R.id.floatView).findViewById<ViewGroup>(R.id.grid_episode)
        waitUntil("the episodes") { episodes.childCount > 3 }
        (0 until episodes.childCount).map { episodes.getChildAt(it) }.first { (it as? TextView)?.text == "第3集" }.performClick()
        // The new episode's url holds /vod/3001/3/; picking it also hides the overlay.
        waitUntil("episode 3") { page.getPlayerViewModel().getCurrentVideo()!!.purl.contains("/vod/3001/3/") }
        assertFalse(page.findViewById<View>(R.id.floatView).isShown)
        waitUntil("playing") { page.getPlayerHolder().isPlaying }
        // DOWN shows the controls, whose title names the episode.
        press(page, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("周末大冒险 第3集", text(page, R.id.tvTitle))
    }

    @Test
    fun leftAndRightSeekByTheConfiguredStep() {
        val page = openAndPlay(3001)
        val before = page.getPlayerHolder().currentPosition
        // RIGHT seeks about 15 s. Each press idles 400 ms while playback runs, so the gap may fall
        // anywhere from 14 to 16 s; LEFT must come back to within 1.5 s of the start.
        press(page, KeyEvent.KEYCODE_DPAD_RIGHT)
        val after = page.getPlayerHolder().currentPosition
        assertTrue("$before -> $after", after - before in 14_000L..16_000L)
        assertNotNull("the seek bar draws its track", page.findViewById<SeekBar>(R.id.seekBar).progressDrawable)
        press(page, KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue(Math.abs(page.getPlayerHolder().currentPosition - before) < 1_500)
    }

    @Test
    fun theMenuSwitchesTheLineAndTheSpeed() {
        signIn(vip = true)
        val page = openAndPlay(2001)
        assertEquals("xsj", page.getPlayerViewModel().getCurrentVideo()!!.line)
        // Menu item 0 is the line, item 1 the speed.
        menu(page, 0)
        choose(page, "LineSelectDialog", "普通线路")
        waitUntil("the normal line") { page.getPlayerHolder().isPlaying && page.getPlayerViewModel().getCurrentVideo()!!.line == "normal" }

        menu(page, 1)
        choose(page, "LineSelectDialog", "1.5X")
        assertEquals(1.5f, VodPlayConfig.getSpeed())
        val start = page.getPlayerHolder().currentPosition
        // At 1.5x, 10 s of looper time should advance the play by about 15 s.
        idle(10_000)
        assertTrue(page.getPlayerHolder().currentPosition - start in 14_000L..16_000L)
    }

    @Test
    fun favouriteAndFeedbackReachTheServerAndTheUser() {
        signIn(vip = false)
        // The feedback kinds are loaded first, since the feedback choice below is found by the
        // first kind's name.
        ULiveTvDataRepository.getInstance().getVodFeedbackList(callback { AdConfigManager.setVodFeedbackList(it) })
        waitUntil("the feedback kinds") { AdConfigManager.getVodFeedbackList() != null }
        val page = open(3001)
        waitUntil("playing") { page.getPlayerHolder().isPlaying }
        page.findViewById<View>(R.id.favoriteButton).performClick()
        waitUntil("the favourite") { page.findViewById<View>(R.id.favoriteButton).isSelected }
        // The server's favourites must now list 3001 first.
        assertEquals(3001, get("/user/v1/dianbo/collect?pageNo=1&pageSize=30").asJsonObject["data"].asJsonArray[0].asJsonObject["id"].asInt)
        assertEquals(app.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast())

        // CENTER closes the overlay before menu item 2 removes the favourite; the server total
        // then drops to 0.
        press(page, KeyEvent.KEYCODE_DPAD_CENTER)
        menu(page, 2)
        waitUntil("the favourite removed") { !page.getPlayerViewModel().getVodInfo().isFavorite }
        assertEquals(0, get("/user/v1/dianbo/collect?pageNo=1&pageSize=30").asJsonObject["total"].asInt)

        menu(page, 3)
        choose(page, "ChannelsDialog", AdConfigManager.getVodFeedbackList()[0].name.orEmpty())
        assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTitleWithoutLinesOffersTheFilmRequestAndAVipOnlyTitleTheVipPrompt() {
        signIn(vip = false)
        val page = open(1005)
        // Title 1005 has no line, so the button offers a film request; click and OK send it, and
        // the label changes once it is made.
        waitUntil("the request button") { text(page, R.id.button) == "求片" }
        page.findViewById<View>(R.id.floatView).findViewById<View>(R.id.playButton).performClick()
        press(page, KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil("the request made") { text(page, R.id.button) == "已求片" }

        val vipOnly = open(1004)
        // 1004 is VIP-only, so a non-VIP sees the prompt and nothing plays.
        waitUntil("the VIP prompt") { text(vipOnly, R.id.tv_error_msg) == "当前线路需开通会员观看" }
        assertFalse(vipOnly.getPlayerHolder().isPlaying)
    }

    @Test
    fun aLoginOnlyLineAsksAGuestToLogInAndOkOpensTheLogin() {
        // No signIn: a guest on 2002's login-only line gets the login prompt, and OK starts
        // LoginActivity from the application.
        val page = open(2002)
        waitUntil("the login prompt") { text(page, R.id.button) == "去登录" }
        assertEquals("登录后即可观看当前线路", text(page, R.id.tv_error_msg))
        page.findViewById<View>(R.id.floatView).findViewById<View>(R.id.playButton).performClick()
        press(page, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("com.zensatro.livestream.iptv.user.login.LoginActivity", shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun progressGoesToTheServerHistoryAndTheLocalHistory() {
        signIn(vip = false)
        // The controller is kept so the page can be paused, which is what sends the record.
        val controller = Robolectric.buildActivity(VodActivity::class.java, launchIntent(3001)).setup()
        val page = controller.get()
        waitUntil("playing") { page.getPlayerHolder().isPlaying }
        // After 30 s of play, the server record must hold episode 1 at 30 to 32 s, and the local
        // history must list 3001 first.
        idle(30_000)
        controller.pause()
        waitUntil("the record") { !get("/user/v1/dianbo/recordByCid?cid=3001").isJsonNull }
        val record = get("/user/v1/dianbo/recordByCid?cid=3001").asJsonObject
        assertEquals(1, record["num"].asInt)
        assertTrue(record["playProgress"].asInt in 30..32)
        assertEquals("3001", LocalPlayHistoryManager.getInstance().vodHistoryList[0].id)
    }

    @Test
    fun aFailingLineIsRetriedThenTheNextLinePlaysAndWithNoneLeftTheErrorPanelShows() {
        val page = openAndPlay(1002)
        menu(page, 0)
        // The backup line fails and play falls back to the normal line; the failed line's id, 5,
        // is kept in playErrorIds.
        choose(page, "LineSelectDialog", "备用线路")
        waitUntil("back on the normal line") {
            page.getPlayerHolder().isPlaying && page.getPlayerViewModel().getCurrentVideo()!!.name == "普通线路"
        }
        assertEquals(listOf(5L), page.getPlayerViewModel().playErrorIds)

        // The pattern fails every url under /3001/, so no line is left and the error panel shows.
        System.setProperty("jx.player.failUrl", ".*/3001/.*")
        val failing = open(3001)
        waitUntil("the error panel") { failing.findViewById<View>(R.id.tv_retry).isShown }
    }

    @Test
    fun a4kTrialCountsDownFiveMinutesThenEndsInTheTrialEndDialog() {
        signIn(vip = false)
        val page = open(1003)
        waitUntil("the trial") { page.findViewById<View>(R.id.llTrialViewTime).isShown && page.getPlayerHolder().isPlaying }
        // Starting the trial counts one use.
        assertEquals(1, KvStore.decodeInt("trial_view_count"))
        assertTrue(text(page, R.id.tvTrialViewTime).startsWith("0"))
        // 310 seconds pass the 300 s trial, so the end dialog shows and play stops.
        repeat(310) { idle(1000) }
        waitUntil("the trial end") { page.supportFragmentManager.findFragmentByTag("TrialViewEndDialog") != null }
        assertFalse(page.getPlayerHolder().isPlaying)
    }

    @Test
    fun aMidRollAdShowsAfterItsDelayForItsDuration() {
        ULiveTvDataRepository.getInstance().getInsertAd(callback<AdItemConfigBean> { AdConfigManager.setInsertAd(it) })
        waitUntil("the ad setting") { AdConfigManager.getInsertAd() != null }
        val page = openAndPlay(3001)
        val ad = page.findViewById<View>(R.id.flInsertAdContainer)
        // The ad must still be hidden after 298 s and shown by 302 s, with 12 to 15 s left on its
        // countdown; it is gone 16 s later.
        repeat(298) { idle(1000) }
        assertFalse(ad.isShown)
        repeat(4) { idle(1000) }
        assertTrue(ad.isShown)
        assertTrue(text(page, R.id.tvInsertAdCountdown).toInt() in 12..15)
        repeat(16) { idle(1000) }
        assertFalse(ad.isShown)
    }

    @Test
    fun becomingVipMovesToTheVipLine() {
        signIn(vip = false)
        val page = open(2001)
        waitUntil("the VIP prompt") { text(page, R.id.tv_error_msg) == "当前线路需开通会员观看" }
        // Paying while the page is open changes nothing until the user check, which moves play to
        // the VIP line and hides the prompt.
        buyVip()
        refreshUser()
        waitUntil("the VIP line") { page.getPlayerHolder().isPlaying }
        assertEquals("xsj", page.getPlayerViewModel().getCurrentVideo()!!.line)
        assertFalse(page.findViewById<View>(R.id.tv_error_msg).isShown)
    }

    // ---- the rules the jobs rest on ----

    @Test
    fun aTrialIsAllowedThreeTimesADayForFiveMinutes() {
        // Three trials a day are allowed and a fourth is refused; 299000 ms is still inside the
        // trial and 300000 ends it; a stored date from an earlier day gives permission again.
        repeat(3) { assertTrue(TrialViewManager.startTrial()) }
        assertFalse(TrialViewManager.checkTrialPermission().first)
        assertFalse(TrialViewManager.startTrial())
        TrialViewManager.updatePlayedTime(299_000)
        assertFalse(TrialViewManager.isTrialEnded())
        TrialViewManager.updatePlayedTime(300_000)
        assertTrue(TrialViewManager.isTrialEnded())
        KvStore.encode("trial_view_date", "2000-01-01")
        assertTrue(TrialViewManager.checkTrialPermission().first)
    }

    @Test
    fun theDecoderChoiceGoesToThePlayerAndIsKept() {
        // Type 0 sets the Exo factory, and toggling returns true and sets Ijk. Type 2 sets the
        // Android MediaPlayer factory once the task runs.
        val decoder = TheRouter.get(StartupTask::class.java)!!
        decoder.setDecodeType(0)
        assertTrue(playerFactory is ExoMediaPlayerFactory)
        assertTrue(decoder.toggleDecodeType())
        assertTrue(playerFactory is IjkPlayerFactory)
        decoder.setDecodeType(2)
        decoder.run()
        assertTrue(playerFactory is AndroidMediaPlayerFactory)
    }

    // ---- helpers ----

    private fun launchIntent(cid: Long) = Robolectric.buildActivity(Activity::class.java).setup().get().let { home ->
        VodActivity.LAUNCHER.launch(home, cid, "首页", "")
        // Only the intent is kept; the callers build VodActivity from it.
        shadowOf(home).nextStartedActivity
    }

    /** Opens a title the way the other screens do. */
    private fun open(cid: Long): VodActivity = Robolectric.buildActivity(VodActivity::class.java, launchIntent(cid)).setup().get()

    /** Opens a title and closes the detail overlay with its play button. */
    private fun openAndPlay(cid: Long): VodActivity {
        val page = open(cid)
        // Also waits for the overlay to show, so the CENTER press goes to its play button.
        waitUntil("playing") { page.getPlayerHolder().isPlaying && page.findViewById<View>(R.id.floatView).isShown }
        press(page, KeyEvent.KEYCODE_DPAD_CENTER)
        return page
    }

    /** Shows the controls, goes up to the menu and clicks its item at the index. */
    private fun menu(page: Activity, index: Int) {
        // Two UPs show the controls and reach the menu row; each RIGHT moves one item.
        press(page, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP)
        repeat(index) { press(page, KeyEvent.KEYCODE_DPAD_RIGHT) }
        press(page, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    private fun choose(page: VodActivity, dialog: String, choice: String) {
        // Waits for the dialog's view and then its rows, clicks the first row starting with the
        // choice, and idles 300 ms for the choice to apply.
        waitUntil(dialog) { page.supportFragmentManager.findFragmentByTag(dialog)?.view != null }
        waitUntil("$dialog's rows") { rows(page.supportFragmentManager.findFragmentByTag(dialog)!!.view!!).isNotEmpty() }
        rows(page.supportFragmentManager.findFragmentByTag(dialog)!!.view!!).first { it.text.startsWith(choice) }.performClick()
        idle(300)
    }

    /** The rows a dialog offers: its clickable texts. */
    private fun rows(view: View): List<TextView> = when (view) {
        is TextView -> if (view.hasOnClickListeners()) listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A remote key: the page gets it first; an arrow it leaves moves the focus, as the window does. */
    private fun press(page: Activity, vararg keyCodes: Int) {
        for (code in keyCodes) {
            val direction = mapOf(KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT,
                KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN)[code]
            // When the page does not consume an arrow, the focus moves in that direction, as the
            // window would do.
            if (!page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)) && direction != null) {
                page.window.decorView.findFocus()?.let { it.focusSearch(direction)?.requestFocus(direction) }
            }
            // Each key idles 100 ms while down and 300 ms after up, so each press moves the clock
            // by 400 ms.
            idle(100)
            page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
            idle(300)
        }
    }

    private fun text(page: Activity, id: Int) = page.findViewById<TextView>(id).text.toString()

    /**
     * Runs the main-looper tasks due within ms and moves the looper clock forward by that much.
     */
    private fun idle(ms: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Turns the timeout of the shared waitUntil, an IllegalStateException, into an AssertionError
     * that names what never happened.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) = try {
        waitUntil(tickMs = 100, condition = condition)
    } catch (e: IllegalStateException) {
        throw AssertionError("no $what", e)
    }

    /** Registers an account on the phone (and buys VIP there), then signs the TV in with it. */
    private fun signIn(vip: Boolean) {
        // The login returns the token that the later server calls use.
        token = stub.login()
        if (vip) buyVip()
        refreshUser()
        // Checks that the TV's VIP state matches what was bought.
        assertEquals(vip, AppState.isVip())
    }

    private fun buyVip() {
        // Creates a monthly VIP order, and the server marks it paid.
        val order = stub.data("POST", "/api/v1/pay/qrcode", token, """{"pCode":"VIP_M1","sign":"VIP_M1","payWay":1}""")
        stub.server.markPaid(order!!.asJsonObject["orderId"].asString)
    }

    /** The TV's user check, as the player's launcher makes it. */
    private fun refreshUser() {
        // done is set only in the success callback; a failure throws instead, so the wait ends
        // either way.
        var done = false
        ULiveTvDataRepository.getInstance().getUserInfo(callback<UserInfo> { AppState.saveUser(it); done = true })
        waitUntil("the user") { done }
    }

    private fun <T> callback(onSuccess: (T) -> Unit) = object : DataCallback<T> {
        override fun onSuccess(data: T) = onSuccess(data)
        override fun onFail(code: Int, msg: String?) = throw AssertionError("$code $msg")
    }

    private fun post(path: String, json: String) = stub.data("POST", path, token, json)

    /**
     * Asserts a non-null reply, so callers can read it directly.
     */
    private fun get(path: String) = stub.data("GET", path, token)!!
}
