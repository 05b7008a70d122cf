/*
 * Drives the sport VIP purchase page under Robolectric against the in-process stub server from
 * StubServerRule. The paid-flow test signs in, calls SportVipManager.open, takes the intent that
 * call started from the application's shadow and builds the activity from it. It then waits for
 * the goods list and the order QR, and advances the looper clock so the page polls while the order
 * is unpaid. Finally it marks the order paid on the server and waits for the page to finish. The
 * signed-out test opens the page twice, presses OK on the window and expects LoginActivity to
 * start.
 */
package com.zensatro.livestream.iptv.sport

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.core.SportVipManager
import app.core.SportVipViewModel
import com.zensatro.livestream.iptv.sport.vip.SportVipActivity
import com.zensatro.livestream.iptv.user.login.LoginActivity
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.testing.pressKey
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import android.os.Looper
import android.view.KeyEvent
import java.time.Duration

/** Buying sport VIP: the sport products, a focused product's order as a QR, polling; paid only by the test. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
class SportVipTest {
    /**
     * Each test gets its own stub server with api.base.url pointing at it, and the token is
     * cleared after the test.
     */
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun theSportVipPageSellsByQrAndStaysUnpaidUntilTheServerMarksItPaid() {
        // Registers a new account and sets its token on AuthManager; the token is also kept for
        // the direct server query below.
        val token = stub.login()
        // open starts an activity instead of returning one, so the intent is popped from the
        // shadow application on the next line and the activity is built from it.
        SportVipManager.open(RuntimeEnvironment.getApplication(), "体育&直播", "5001", "红狮 vs 蓝鹰")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(SportVipActivity::class.java, intent).setup().get()
        val goods = activity.findViewById<RecyclerView>(R.id.rv_goods)
        // Advances the looper 10 ms per round and retries until the goods answer arrives from the
        // network thread, with the default 10 s real-time limit.
        waitUntil(tickMs = 10) { "365天体育会员" in texts(goods) }
        // Only sport products may be listed; a film product here would fail the test.
        assertFalse("30天影视会员" in texts(goods))

        // the focused product is ordered and its QR shown; polling finds it unpaid
        val viewModel = ViewModelProvider(activity)[SportVipViewModel::class.java]
        // The QR becomes a bitmap only after the focused product's order returns, so waiting for
        // it guarantees orderLiveData is set before the non-null assertion.
        waitUntil(tickMs = 10) { activity.findViewById<ImageView>(R.id.iv_qr_code).drawable is BitmapDrawable }
        val orderId = viewModel.orderLiveData.value!!.orderId
        // Each round moves the looper clock 100 ms and sleeps 10 ms of real time so server replies
        // can land; 120 rounds give 12 s of clock.
        repeat(120) { // 12 s: two polls
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        // The page is still open, so neither poll reported a payment.
        assertFalse(activity.isFinishing)
        // Queries the server directly with the same token; data throws if the envelope code is not
        // 0, so only the result field is compared here.
        assertEquals("waiting", stub.data("POST", "/api/v1/pay/result", token, """{"orderId":"$orderId"}""")!!
            .asJsonObject.get("result").asString)

        // markPaid answers true only for an order the server knows.
        assertTrue(stub.server.markPaid(orderId))
        // Ticks of 100 ms keep the polling clock moving until the page sees the payment and
        // finishes, for up to 20 s of real time.
        waitUntil(timeoutMs = 20_000, tickMs = 100) { activity.isFinishing }
        assertEquals("支付成功，体育会员已开通", ShadowToast.getTextOfLatestToast())
    }

    /**
     * No login happens here, so the page is shown signed out.
     */
    @Test
    fun signedOutTheLoginButtonHoldsTheFocusAndOkOpensTheLogin() {
        val app = RuntimeEnvironment.getApplication()
        // lateinit holds the activity from the last round, which is the one the key goes to.
        lateinit var activity: SportVipActivity
        // the second open has the goods from the cache, before the page's window is attached
        repeat(2) {
            SportVipManager.open(app, "体育&直播", "5001", "红狮 vs 蓝鹰")
            activity = Robolectric.buildActivity(SportVipActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            waitUntil(tickMs = 10) { "365天体育会员" in texts(activity.findViewById(R.id.rv_goods)) }
        }
        // pressKey routes through the view root, so the key reaches whichever view has focus; only
        // the login button starts LoginActivity.
        pressKey(activity.window, KeyEvent.KEYCODE_DPAD_CENTER)
        // Safe calls let a missing start fail the assertion instead of throwing.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
