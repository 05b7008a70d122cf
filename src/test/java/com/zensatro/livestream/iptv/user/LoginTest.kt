/*
 * Runs the e-mail login against the stub server, starting as a logged-out tap on the home screen
 * does. openLogin reports that tap, builds LoginActivity from the intent it started and checks
 * that the first tab has focus. It then sends Right to the activity so the e-mail form is active.
 * The first test registers an unknown address through the set-password form, using the code the
 * server issued, and claims the gift. It then clears the local session and logs in again with the
 * password, after an invalid address and a wrong password are rejected. The second test switches
 * on the OFFLINE metadata flag and expects a login without VIP to go to the activation-code page.
 */
package com.zensatro.livestream.iptv.user

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.core.AuthManager
import app.core.HomeLogoutReporter
import app.core.LoginHelper
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.user.login.GiftsJfActivity
import com.zensatro.livestream.iptv.user.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** E-mail login, as a logged-out click opens it: register (and take the gift), then log in with the password. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val stub = StubServerRule()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Kept so the first test can drive the page through to destroy at its end.
     */
    private lateinit var page: ActivityController<LoginActivity>

    private fun openLogin(): LoginActivity {
        // A logged-out report from the home page starts LoginActivity; its intent is popped from
        // the application's shadow.
        HomeLogoutReporter.report("我的", "头像", app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        page = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        val activity = page.get()
        // The first tab must hold focus before the Right key (down only) is dispatched straight to
        // the activity.
        assertTrue(activity.findViewById<View>(R.id.tv_login_first).isFocused)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun enterEmail(activity: LoginActivity, email: String) {
        val edit = activity.findViewById<EditText>(R.id.edit_email)
        edit.setText(email)
        // The keyboard's done action submits the address; idling runs the check and any request it
        // posts.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The set-password and password forms reuse the same child ids, so the lookup is scoped to the
     * parent form.
     */
    private fun <T : View> LoginActivity.inside(parent: Int, id: Int): T = findViewById<View>(parent).findViewById(id)

    @Test
    fun registerThenLogInWithThePassword() {
        val email = "new.user@mail.com"
        var activity = openLogin()
        enterEmail(activity, email)
        // The set-password form shows for an unknown address, and the stub keeps the code it
        // issued for that address.
        stub.waitUntil { activity.findViewById<View>(R.id.set_pwd_view).visibility == View.VISIBLE && stub.server.emailCode(email) != null }
        activity.inside<EditText>(R.id.set_pwd_view, R.id.edit_pwd).setText("secret123")
        activity.inside<EditText>(R.id.set_pwd_view, R.id.edit_again_pwd).setText("secret123")
        activity.inside<EditText>(R.id.set_pwd_view, R.id.edit_msg_code).setText(stub.server.emailCode(email))
        activity.inside<View>(R.id.set_pwd_view, R.id.btn_login).performClick()
        // The nickname expected is the part of the address before the @.
        stub.waitUntil { AuthManager.getInstance().isLogin && "new.user" == AuthManager.getInstance().nickname() }
        // Three seconds of clock let the delayed finish and the start of the gift page run.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertTrue(activity.isFinishing)
        val gift = shadowOf(activity).nextStartedActivity
        assertEquals("com.zensatro.livestream.iptv.user.login.GiftsJfActivity", gift.component?.className)
        val giftPage = Robolectric.buildActivity(GiftsJfActivity::class.java, gift).setup().get()
        assertEquals("注册成功，恭喜获得100积分", giftPage.findViewById<TextView>(R.id.tv_gift_points).text)
        assertEquals("100积分可兑换3天VIP会员", giftPage.findViewById<TextView>(R.id.tv_gift_offer).text)
        // The exchange goes to the server, and the gift page finishes only once it succeeds.
        giftPage.findViewById<View>(R.id.btn_exchange).performClick()
        stub.waitUntil { giftPage.isFinishing }
        assertEquals("兑换成功，已获得3天VIP会员", ShadowToast.getTextOfLatestToast())

        // Drops only the local session, so the account stays registered on the stub server and the
        // next entry of the address finds it.
        LoginHelper.clearLocalLogin()
        activity = openLogin()
        enterEmail(activity, "not-an-email")
        assertEquals("邮箱格式有误", ShadowToast.getTextOfLatestToast())
        val toasts = ShadowToast.shownToastCount() // the keyboard's Enter checks once
        activity.findViewById<EditText>(R.id.edit_email).apply {
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Enter down and up together must add exactly one toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        enterEmail(activity, email)
        // A known address brings up the password form instead of the set-password one.
        stub.waitUntil { activity.findViewById<View>(R.id.pwd_view).visibility == View.VISIBLE }
        activity.inside<EditText>(R.id.pwd_view, R.id.edit_pwd).setText("wrong1234")
        activity.inside<View>(R.id.pwd_view, R.id.btn_login).performClick()
        // The wrong password must be rejected by the server, not by the local rules.
        stub.waitUntil { ShadowToast.getTextOfLatestToast() == "密码错误" }
        activity.inside<EditText>(R.id.pwd_view, R.id.edit_pwd).apply { setText("secret123"); requestFocus() }
        activity.findViewById<View>(R.id.tv_login_first).isFocusable = true // as Up from the page leaves the tabs
        activity.inside<View>(R.id.pwd_view, R.id.btn_login).performClick()
        stub.waitUntil { "new.user" == AuthManager.getInstance().nickname() }
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertTrue(activity.isFinishing)
        page.pause().stop().destroy() // its fragments hand the focus to the first tab as they go
    }

    @Test
    fun activationChannelSendsALoginWithoutVipToTheCodePage() {
        // Sets OFFLINE to true in the metadata of the package info Robolectric serves for the app.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putBoolean("OFFLINE", true)
        // The account is made from the phone without any payment, so the TV logs in without VIP.
        stub.register("code.user@mail.com", "secret123")
        val activity = openLogin()
        enterEmail(activity, "code.user@mail.com")
        stub.waitUntil { activity.findViewById<View>(R.id.pwd_view).visibility == View.VISIBLE }
        activity.inside<EditText>(R.id.pwd_view, R.id.edit_pwd).setText("secret123")
        activity.inside<View>(R.id.pwd_view, R.id.btn_login).performClick()
        stub.waitUntil { "code.user" == AuthManager.getInstance().nickname() }
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        // A login without VIP on this flag goes to the activation-code page instead of the gift
        // page.
        assertEquals("com.zensatro.livestream.iptv.user.jhm.JhmActivity", shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
