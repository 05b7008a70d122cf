/*
 * Checks that each row in the user centre's two lists opens the expected screen. The centre is
 * opened for a result through the router from a bare FragmentActivity. A sign-in on a separate
 * LoginActivity against the stub server then turns the 我的 list into the account's rows. clickRows
 * clicks every UserSettingItem row in a fragment's grid and records the simple class name of the
 * activity each click started. A second test moves with down, right and back and expects the
 * centre to finish.
 */
package com.zensatro.livestream.iptv.user

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ItemBridgeAdapter
import app.core.AuthManager
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.therouter.TheRouter
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.testing.pressKey
import com.zensatro.livestream.iptv.user.bean.UserSettingItem
import com.zensatro.livestream.iptv.user.login.LoginActivity
import com.zensatro.livestream.iptv.user.setting.UserCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The user centre (route user/center, opened for a result by the main menu): its rows open their screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h2000dp")
class UserCenterTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * Set by each test before clickRows, which reads this activity's fragments and started
     * activities.
     */
    private lateinit var center: UserCenterActivity

    /** Clicks each row of the shown list; answers row name to the screen it started (or ""). */
    private fun clickRows(tag: String): Map<String, String> {
        // The fragment is found by tag and must already have a view; the wait holds until the grid
        // has laid out more than two children.
        val grid = center.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<TvVerticalGridView>(R.id.grid_view)
        stub.waitUntil { grid.childCount > 2 }
        val adapter = grid.adapter as ItemBridgeAdapter
        // Each position must be laid out, since a null holder fails the cast; items that are not
        // UserSettingItem give null and are skipped.
        return (0 until adapter.itemCount).mapNotNull { position ->
            val item = (grid.findViewHolderForAdapterPosition(position) as ItemBridgeAdapter.ViewHolder).item as? UserSettingItem
                ?: return@mapNotNull null
            val row = grid.findViewHolderForAdapterPosition(position)!!.itemView
            (row.findViewById<View>(R.id.item_button) ?: row).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns, so each row sees only what its
            // own click started; a click that started nothing maps to an empty string.
            item.name to (shadowOf(center).nextStartedActivity?.component?.className?.substringAfterLast('.') ?: "")
        }.toMap()
    }

    @Test
    fun rowsOpenTheirScreens() {
        stub.register("center.user@mail.com", "secret123")
        val main = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The request code must reach the recorded start unchanged, which the assertion below
        // checks.
        TheRouter.build("user/center").navigation(main, 54321)
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(54321, started.requestCode)
        center = Robolectric.buildActivity(UserCenterActivity::class.java, started.intent).setup().get()

        // signed in on the login page over the centre: its rows become the account's
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Moves the login page off its first tab, the QR one, before the email form is used.
        login.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        shadowOf(Looper.getMainLooper()).idle()
        // The done action submits the email; the password view is then waited for, not assumed.
        login.findViewById<EditText>(R.id.edit_email).apply { setText("center.user@mail.com"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        val password = login.findViewById<View>(R.id.pwd_view)
        stub.waitUntil { password.isShown }
        password.findViewById<EditText>(R.id.edit_pwd).setText("secret123")
        password.findViewById<View>(R.id.btn_login).performClick()
        // The login page finishing marks the sign-in as done; the centre underneath then lists the
        // account's rows.
        stub.waitUntil { login.isFinishing }

        // The account row is named by the nickname, which here is the part of the email before the
        // @.
        assertEquals(mapOf(
            "center.user" to "UserInfoActivity", "观看记录" to "HistoryActivity", "自建源" to "SelfBuiltLiveActivity",
            "本机设备" to "DeviceInfoActivity", "积分兑换VIP" to "ExchangeVipActivity", "激活码兑换" to "JhmActivity"
        ), clickRows("MineFragment"))

        // Focusing the settings button makes the centre show the SettingFragment list.
        center.findViewById<View>(R.id.btn_setting).requestFocus()
        val settings = clickRows("SettingFragment")
        // Rows that start no screen are checked by their effects instead: the latest toast text
        // and the auto-start flag.
        assertEquals("已经是最新版本啦", ShadowToast.getTextOfLatestToast())
        assertTrue(AuthManager.getInstance().isAutoStart)
        assertEquals(mapOf(
            "手机版下载" to "MobileGuideActivity", "视频解码设置" to "VideoDecodeActivity",
            "联系我们" to "ContactActivity", "语言设置" to "LanguageSettingActivity", "开机自启动" to "",
            "网络环境检测" to "NetCheckActivity"
        ), settings.filterKeys { !it.startsWith("V") && it != "渠道号" })
    }

    @Test
    fun backFromTheSettingsListClosesTheCentre() {
        val controller = Robolectric.buildActivity(UserCenterActivity::class.java).setup()
        center = controller.get()
        // Down then right moves focus into the settings list, and back from there must finish the
        // centre.
        for (key in listOf(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_BACK)) pressKey(center.window, key)
        assertTrue(center.isFinishing)
        // the system takes the finished screen down: the 我的 tab, handed the focus, switches no list
        controller.pause().stop().destroy()
    }
}
