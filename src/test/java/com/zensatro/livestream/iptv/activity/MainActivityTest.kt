package com.zensatro.livestream.iptv.activity

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.core.AppState
import app.core.AuthManager
import app.core.HomeDataCache
import app.core.IndexHomeFragment
import app.core.LoginViewModel
import app.core.RecordFragment
import com.sport.streamflixtv.brave.retreat.R
import com.zensatro.livestream.iptv.player.vod.VodActivity
import com.zensatro.livestream.iptv.sport.home.SportHomeFragment
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.testing.pressKey
import com.zensatro.livestream.iptv.testing.texts
import com.zensatro.livestream.iptv.user.login.LoginActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The main screen: its left menu and tabs, the key rules, the entries at the bottom and the dialogs it opens. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val stub = StubServerRule()

    private val app = RuntimeEnvironment.getApplication()

    /** What the start left behind goes, as the main screen's end clears it. */
    @After
    fun clear() = HomeDataCache.getInstance().clear()

    private fun meta(): Bundle = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData

    /** The main screen as LaunchActivity opens it. */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        Intent(app, MainActivity::class.java).putExtra(MainActivity.KEY_FROM_NAME, "splash")).setup().get()

    /** The app from its launcher through the start-up loads to the main screen. */
    private fun launched(): MainActivity {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        stub.waitUntil { shadowOf(launch).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
    }

    /** Remote keys, each followed by a moment of the screen's clock. */
    private fun MainActivity.press(vararg keys: Int) = keys.forEach {
        pressKey(window, it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun MainActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isAdded }

    @Test
    fun menuKeysOpenEachTabAndBackNeverClosesTheApp() {
        val main = main()
        assertEquals(1, main.currentTabIndex)
        val up = KeyEvent.KEYCODE_DPAD_UP
        val down = KeyEvent.KEYCODE_DPAD_DOWN
        val back = KeyEvent.KEYCODE_BACK
        // menu of a signed-out user: search, home, live, sport, watchlist, history; the live tab's
        // first button keeps every key but LEFT and BACK, which open the menu too
        for ((moves, tab) in listOf(intArrayOf(back, up) to 0, intArrayOf(back, down, down) to 2, intArrayOf(back) to 2,
                intArrayOf(KeyEvent.KEYCODE_DPAD_LEFT, down) to 3, intArrayOf(back, down, down) to 5)) {
            main.press(moves[0])
            assertTrue(main.menuExpanded)
            main.press(*moves.copyOfRange(1, moves.size), KeyEvent.KEYCODE_DPAD_CENTER)
            assertEquals(tab, main.currentTabIndex)
            assertTrue(main.currentFragment!!.isVisible)
            stub.runFor(1) // the tab's content arrives
        }
        assertTrue(main.currentFragment is RecordFragment)
        // the watchlist needs a login: the question instead of the tab
        main.press(KeyEvent.KEYCODE_BACK, up, KeyEvent.KEYCODE_DPAD_CENTER)
        assertNotNull(main.dialog("LogoutDialog"))
        assertEquals(5, main.currentTabIndex)
        main.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK)
        assertFalse(main.isFinishing)
    }

    @Test
    fun exitAsksThenKeepsTheTabForTheNextStart() {
        val main = main()
        main.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(3, main.currentTabIndex)
        stub.runFor(1)
        // down past the last entry reaches Exit
        main.press(KeyEvent.KEYCODE_BACK, *IntArray(3) { KeyEvent.KEYCODE_DPAD_DOWN })
        assertTrue(main.findViewById<View>(R.id.layer_menu_exit).isFocused)
        main.press(KeyEvent.KEYCODE_DPAD_CENTER)
        // confirmed, the tab is kept (the process ends a second later: the test stops here)
        main.dialog("ExitConfirmDialog")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(3, AuthManager.getInstance().lastTabIndex)
        assertEquals(3, main().currentTabIndex)
    }

    @Test
    fun guestsLandOnSportLiveModeTakesTheLiveTabsToSearchLimitedUsersHaveNoSport() {
        meta().putBoolean("GUEST", true)
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        assertEquals(3, controller.get().currentTabIndex)
        assertTrue(controller.get().currentFragment is SportHomeFragment)
        controller.newIntent(Intent().putExtra("main_fragment_index", 1))
        assertEquals(3, controller.get().currentTabIndex)

        meta().putBoolean("GUEST", false)
        meta().putBoolean("LIVE_MODE", true)
        val live = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        live.newIntent(Intent().putExtra("main_fragment_index", 2))
        assertEquals(0, live.get().currentTabIndex)
        meta().putBoolean("LIVE_MODE", false)

        // limited users: no sport tab, the VIP entry asks to renew
        meta().putBoolean("OPEN2_VIP", true)
        val limited = main()
        assertEquals(5, limited.menuAdapter.itemCount)
        assertEquals(3, limited.menuAdapter.positionOf(4))
        assertEquals("续费会员", limited.vipText.text.toString())
    }

    @Test
    fun loginFromTheMenuRebuildsItAndOpensTheUsersOwnHome() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = main()
        // up past the first entry reaches the login entry
        main.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(54321, request.requestCode)
        assertEquals("com.zensatro.livestream.iptv.user.setting.UserCenterActivity", request.intent.component!!.className)
        // signed in on the user centre, which fetches the account (with its avatar)
        stub.signIn()
        AppState.refresh()
        stub.waitUntil { AuthManager.getInstance().hasAvatar().isNotEmpty() }
        shadowOf(main).receiveResult(request.intent, 0, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(10, main.currentTabIndex)
        assertTrue(main.currentFragment is IndexHomeFragment)
    }

    @Test
    fun aLoginThroughAnotherEntryRebuildsTheMenu() {
        val main = main()
        val phone = stub.register("vip.entry@mail.com", "secret123")
        // signed out, the VIP entry opens the login page; a phone confirms its QR code
        main.press(KeyEvent.KEYCODE_BACK, *IntArray(6) { KeyEvent.KEYCODE_DPAD_UP }, KeyEvent.KEYCODE_DPAD_CENTER)
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val session = ViewModelProvider(login)[LoginViewModel::class.java].qrSession
        stub.waitUntil { session.value != null }
        stub.call("POST", "/v2/api/user/tv/qr/confirm", """{"sessionId":"${session.value!!.sessionId}"}""", phone)
        stub.waitUntil { "vip.entry" == AuthManager.getInstance().nickname() }
        main.press(KeyEvent.KEYCODE_BACK)
        assertTrue(texts(main.leftMenuView).contains("我的"))
    }

    @Test
    fun theVipEntryAboveLoginOpensTheVipPage() {
        stub.signIn()
        val main = main()
        // up from the menu's top: login, sport VIP, VIP (the top: further ups stay)
        main.press(KeyEvent.KEYCODE_BACK, *IntArray(6) { KeyEvent.KEYCODE_DPAD_UP })
        assertTrue(main.findViewById<View>(R.id.layer_menu_vip).isFocused)
        main.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("com.zensatro.livestream.iptv.user.vip.VipActivity", shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(main.menuExpanded)
    }

    @Test
    fun anOldUsersFirstStartOfThisVersionEarnsThePointsTaskOnce() {
        val token = stub.signIn()
        main()
        stub.waitUntil { stub.data("GET", "/user/v1/points", token)!!.asJsonObject.get("minePoints").asInt == 150 }
        main()
        stub.runFor(1)
        assertEquals(150, stub.data("GET", "/user/v1/points", token)!!.asJsonObject.get("minePoints").asInt)
    }

    @Test
    fun storageIsAskedForAtStartAndARefusalIsTold() {
        val main = main()
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(1, asked.requestCode)
        main.onRequestPermissionsResult(1, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("存储权限被拒绝，部分功能无法使用", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun thePopupShowsTheServersAdAndOpensItsTitle() {
        val main = launched()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        main.dialog("HomePopupDialog")!!.requireView().findViewById<View>(R.id.iv_popup_ad).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(VodActivity::class.java.name, started.component!!.className)
        assertEquals(2001L, started.getLongExtra("cid", -1))
    }

    @Test
    fun aVipEndingInThreeDaysIsRemindedToRenew() {
        val token = stub.signIn()
        // the registration gift's points buy 3 days of VIP
        stub.call("POST", "/user/v1/points/exchange", """{"id":1}""", token)
        val main = launched()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val text = main.dialog("VipRenewalDialog")!!.requireView().findViewById<TextView>(R.id.tv_content).text
        assertEquals("您的会员将在3天后到期，续费后可继续观看会员内容", text.toString())
    }
}
