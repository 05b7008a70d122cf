/*
 * Signs in, opens the activation-code page by route and works its on-screen number keyboard by
 * clicking item views by position. Position 11 with no code gives the tip asking for all 12
 * digits. Thirteen digit presses fill the twelve places, position 9 removes the last digit and
 * position 10 fills the place again. Position 11 then sends the code; the server refuses it, its
 * message shows in the tip and the input is cleared.
 */
package com.zensatro.livestream.iptv.user.jhm

import android.widget.TextView
import app.core.CodeInputView
import app.core.NumberKeyboardView
import com.therouter.TheRouter
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.user.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The activation-code screen (route setting/jhm): a short code stays local, any full code is refused. */
@RunWith(RobolectricTestRunner::class)
class JhmActivityTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun aShortCodeIsNotSentAndAFullCodeIsRefusedWithTheServersMessage() {
        stub.signIn()
        TheRouter.build("setting/jhm").navigation(RuntimeEnvironment.getApplication())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(JhmActivity::class.java, intent).setup().get()
        val keyboard = activity.findViewById<NumberKeyboardView>(R.id.keyboard)
        val input = activity.findViewById<CodeInputView>(R.id.code_input)
        val tip = activity.findViewById<TextView>(R.id.tip_text)
        fun press(position: Int) = keyboard.layoutManager!!.findViewByPosition(position)!!.performClick()

        press(11)
        assertEquals("请输入12位完整验证码", tip.text.toString())

        // it % 9 cycles positions 0 to 8, which enter 1 to 9, so thirteen presses type
        // 1234567891234; the input keeps twelve digits, dropping the thirteenth.
        repeat(13) { press(it % 9) }
        assertEquals("123456789123", input.text)
        press(9)
        assertEquals("12345678912", input.text)
        press(10)
        press(11)
        stub.waitUntil { tip.text.isNotEmpty() }
        assertEquals("兑换码无效或已被使用", tip.text.toString())
        assertEquals("", input.text)
    }
}
