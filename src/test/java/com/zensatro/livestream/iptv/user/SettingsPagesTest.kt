/*
 * Opens small settings pages by their TheRouter routes, the way the settings rows do, and builds
 * each started activity from the captured intent. One test decodes the device page's QR code into
 * JSON and checks its headers. The other checks the contact page's label and mail address.
 */
package com.zensatro.livestream.iptv.user

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The small settings pages, opened by their routes as the settings rows open them. */
@RunWith(RobolectricTestRunner::class)
class SettingsPagesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The router's start is recorded by Robolectric instead of run, so the activity class is
     * loaded from the intent's component name; one helper then serves any route, keeping the
     * intent's extras.
     */
    private fun open(route: String): Activity {
        TheRouter.build(route).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun deviceQrCarriesThisDevicesHeaders() {
        val bitmap = (open("user/deviceInfo").findViewById<ImageView>(R.id.iv_device_qr_code).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // No decode hints are passed here, so the reader searches the whole bitmap for the code.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        // The QR text must be a JSON object with a headers object inside; platform must be "1" and
        // pkgName the app's package name.
        val headers = JsonParser.parseString(text).asJsonObject.getAsJsonObject("headers")
        assertEquals("1", headers.get("platform").asString)
        assertEquals(app.packageName, headers.get("pkgName").asString)
    }

    @Test
    fun contactShowsTheMailbox() {
        val page = open("setting/contact")
        assertEquals("联系邮箱：", page.findViewById<TextView>(R.id.tv_contact_label).text)
        assertEquals(page.getString(R.string.contact_email_address), page.findViewById<TextView>(R.id.tv_contact_email).text)
    }
}
