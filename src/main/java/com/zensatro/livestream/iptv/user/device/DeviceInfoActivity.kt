/*
 * Builds a QR code for display on this screen. The current request headers and the saved QR-login
 * account and password are put into one map, turned into JSON and encoded as a square bitmap. All
 * of this runs once in onCreate.
 */
package com.zensatro.livestream.iptv.user.device

import android.os.Bundle
import com.ralredor.scale.ScaleImageView
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.base.R as BaseR
import app.core.AppContext
import app.core.JsonConverter
import app.core.PreferenceStore
import app.core.QrCodeEncoder
import app.core.RequestHeaders

/**
 * Shows a QR code whose JSON payload carries the request headers and the
 * saved QR-login account and password.
 */
class DeviceInfoActivity : BaseKtActivity(R.layout.user_activity_device_info) {

    private val qrCodeView by lazy { findViewById<ScaleImageView>(R.id.iv_device_qr_code) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the layout and the lazy qrCodeView lookup are ready.
        loadQrCode()
    }

    private fun loadQrCode() {
        val context = AppContext.get()
        val requestHeaders = RequestHeaders.buildHeaders(context)
        val prefs = PreferenceStore(context)
        // Missing preferences fall back to the given default instead of null, so the map always
        // has all three keys.
        val savedAccount = prefs.getString("qr_login_saved_account", "")
        val savedPassword = prefs.getString("qr_login_saved_password", "")
        val payload = mapOf(
            "headers" to requestHeaders,
            "account" to savedAccount,
            "password" to savedPassword
        )
        val json = JsonConverter().toJson(payload)
        // The same pixel size is used for width and height of the bitmap.
        val size = resources.getDimensionPixelSize(BaseR.dimen.p_500)
        val bitmap = QrCodeEncoder.createSizedBitmap(json, size)
        qrCodeView.setImageBitmap(bitmap)
    }
}
