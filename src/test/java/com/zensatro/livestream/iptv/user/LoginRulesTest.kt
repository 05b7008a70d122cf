/*
 * Checks login input validation that runs before any request. AesUtil's email and password
 * predicates are tested directly. LoginSetPwdView is hosted in a plain FragmentActivity, and each
 * submit fills its three fields, clicks and reads the latest toast; the callback must fire only
 * for valid input, with the password trimmed. The last test stops the stub server before logging
 * in, so the request fails, and expects the network error toast with no session.
 */
package com.zensatro.livestream.iptv.user

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.core.AesUtil
import app.core.AuthManager
import app.core.LoginViewModel
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.user.widget.LoginSetPwdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The account rules the login screens check before asking the server. */
@RunWith(RobolectricTestRunner::class)
class LoginRulesTest {
    @Test
    fun emailAndPasswordRules() {
        // An address needs a dot-separated domain and no spaces; a password needs both letters and
        // digits and no spaces.
        assertTrue(AesUtil.isValidEmail("a.b@mail.com"))
        assertFalse(AesUtil.isValidEmail("a.b@mail"))
        assertFalse(AesUtil.isValidEmail("a b@mail.com"))
        assertTrue(AesUtil.isValidPassword("secret123"))
        assertFalse(AesUtil.isValidPassword("secretonly"))
        assertFalse(AesUtil.isValidPassword("12345678"))
        assertFalse(AesUtil.isValidPassword("secret 123"))
    }

    @Test
    fun setPasswordFormRejectsBeforeTheServer() {
        // A bare FragmentActivity is enough to give the form a context without the login page.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val form = LoginSetPwdView(activity)
        val submitted = mutableListOf<String>()
        // Collects every submission that passes the checks; it must stay empty through the
        // rejected cases.
        form.setLoginCallback { pwd, code -> submitted += "$pwd/$code" }
        // The toast text stays from earlier submits, so each rejected case is distinguished only
        // by its own message.
        fun submit(pwd: String, again: String, code: String): String? {
            form.findViewById<EditText>(R.id.edit_pwd).setText(pwd)
            form.findViewById<EditText>(R.id.edit_again_pwd).setText(again)
            form.findViewById<EditText>(R.id.edit_msg_code).setText(code)
            form.findViewById<View>(R.id.btn_login).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return ShadowToast.getTextOfLatestToast()
        }
        // Six characters is below the minimum length of 8.
        assertEquals("密码至少8位", submit("abc123", "abc123", "123456"))
        assertEquals("密码格式有误，请重新设置", submit("abcdefgh", "abcdefgh", "123456"))
        assertEquals("两次输入的密码不一致,请重新输入", submit("secret123", "secret124", "123456"))
        // A 4-digit code is rejected while the 6-digit code in the other cases passes.
        assertEquals("验证码错误，请重新输入!", submit("secret123", "secret123", "1234"))
        assertTrue(submitted.isEmpty())
        // The spaces around the first entry are dropped: it matches the second entry and reaches
        // the callback as secret123/123456.
        submit(" secret123 ", "secret123", "123456")
        assertEquals(listOf("secret123/123456"), submitted)
    }

    /**
     * A JUnit rule applies to every test in the class, wherever it is declared, so each of these
     * tests gets its own server.
     */
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun unreachableServerShowsANetworkError() {
        // api.base.url still points at the stopped port, so the login request cannot connect.
        stub.server.stop()
        LoginViewModel().login("a.b@mail.com", "secret123")
        // Moves the clock 100 ms a round, for up to 20 s of real time, until any toast appears.
        stub.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertFalse(AuthManager.getInstance().isLogin)
    }
}
