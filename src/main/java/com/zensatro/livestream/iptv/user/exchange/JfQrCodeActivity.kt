/*
 * Shows a URL taken from the intent extra "user/jfQrCodeUrl" in two ways. It appears as plain text
 * and as a QR bitmap from QrCodeEncoder.createBitmap.
 */
package com.zensatro.livestream.iptv.user.exchange

import androidx.activity.ComponentActivity
import app.core.ActivityBindingDelegate
import app.core.BindingUtils
import app.core.QrCodeEncoder
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.databinding.ActivityJfQrCodeBinding

class JfQrCodeActivity : BaseKtActivity(R.layout.activity_jf_qr_code) {

    /**
     * Read lazily, so the intent is only touched at first use in initView. Falls back to an empty
     * string when the intent or extra is absent.
     */
    private val qrCodeUrl by lazy { intent?.getStringExtra("user/jfQrCodeUrl") ?: "" }

    private val mBinding by ActivityBindingDelegate.create(this, BindingUtils.emptyCallback()) { activity: ComponentActivity ->
        ActivityJfQrCodeBinding.bind(BindingUtils.findRootView(activity))
    }

    override fun initView() {
        mBinding.urlText.text = qrCodeUrl
        mBinding.qrCodeImage.setImageBitmap(QrCodeEncoder.createBitmap(qrCodeUrl))
    }
}
