/*
 * Drives the login screen's QR tab from start to end. It opens LoginActivity with the intent that
 * HomeLogoutReporter.jumpToLogin starts, then decodes the shown QR bitmap with ZXing to get the
 * session URL. Requesting that URL from the stub server plays the phone's scan, and the test
 * expects only the "scanned" tip. Confirming with the phone's token must then sign the TV in as
 * that account and close the screen without starting another.
 */
package com.zensatro.livestream.iptv.user

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import app.core.AuthManager
import app.core.HomeLogoutReporter
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.user.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** QR login (the login screen's first tab): a signed-in phone scans the code and confirms. */
@RunWith(RobolectricTestRunner::class)
class QrLoginTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * Copies the bitmap's ARGB pixels into ZXing's luminance source; the PURE_BARCODE hint tells
     * the reader the image holds nothing but the code, which fits a generated bitmap.
     */
    private fun scan(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    @Test
    fun loginCompletesOnceThePhoneConfirms() {
        val phoneToken = stub.register("phone.owner@mail.com", "secret123")
        val app = RuntimeEnvironment.getApplication()
        HomeLogoutReporter.jumpToLogin("设置", "二维码", app)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val qrImage = activity.findViewById<ImageView>(R.id.iv_qr_code)
        stub.waitUntil { qrImage.drawable is BitmapDrawable }
        val url = scan((qrImage.drawable as BitmapDrawable).bitmap)
        // The session id is everything after sessionId= in the URL, so for a URL ending in
        // ?sessionId=abc it is abc.
        val sessionId = url.substringAfter("sessionId=")

        // Removing the server's base URL leaves the path and query that stub.call takes; this GET
        // plays the phone opening the scanned link.
        stub.call("GET", url.substringAfter(stub.server.baseUrl()), null, null)
        stub.waitUntil { activity.findViewById<TextView>(R.id.tv_qr_tip).text == activity.getString(R.string.qr_login_scanned) }
        // A scan alone must not sign the TV in; only the confirm below may.
        assertTrue(!AuthManager.getInstance().isLogin)
        stub.call("POST", "/v2/api/user/tv/qr/confirm", """{"sessionId":"$sessionId"}""", phoneToken)
        stub.waitUntil { "phone.owner" == AuthManager.getInstance().nickname() }
        // Moves the main looper three seconds ahead so anything the screen posts with a delay
        // after sign-in has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertTrue(activity.isFinishing)
        // A null here means the screen closed without starting any other activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
