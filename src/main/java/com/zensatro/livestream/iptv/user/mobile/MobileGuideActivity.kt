/*
 * Shows a download QR code image on the mobile guide screen, choosing exactly one image from a
 * chain of user-session flags. The layout id goes to BaseKtActivity, the image view is looked up
 * lazily, and onCreate makes the choice once after the base setup. The first flag that returns
 * true decides the image; when none does, a default image is loaded.
 */
package com.zensatro.livestream.iptv.user.mobile

import android.os.Bundle
import app.core.ImageLoader
import app.core.UserSession
import com.ralredor.scale.ScaleImageView
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.user.R

/**
 * The layout passed to the base constructor is the one expected to hold the iv_qr_code view that
 * the chosen image is loaded into.
 */
class MobileGuideActivity : BaseKtActivity(R.layout.user_activity_mobile_guide) {
    /**
     * The lookup runs on first access only, which happens inside the when below, so it runs after
     * super.onCreate has returned.
     */
    private val qrCodeView: ScaleImageView by lazy { findViewById(R.id.iv_qr_code) }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before any view access, so the lazy lookup in the when runs against whatever the
        // base class has set up.
        super.onCreate(savedInstanceState)
        // 根据不同条件,加载不同二维码
        when {
            // Conditions are tested top to bottom and only the first true one loads an image, so
            // when several flags are true the earlier branch wins. Each branch calls
            // UserSession.getInstance() again instead of reusing one instance.
            UserSession.getInstance().usesQrImage2() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz2.png",
                    qrCodeView
                )
            // This flag is checked second although its suffix is 22, so a session with both this
            // flag and usesQrImage3 set gets this branch's image.
            UserSession.getInstance().usesQrImage22() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz22.png",
                    qrCodeView
                )
            // usesQrImage5 is tested before 3 and 4, so moving branches changes which image wins
            // whenever flags overlap.
            UserSession.getInstance().usesQrImage5() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz5.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage3() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz3.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage4() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz4.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage6() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz6.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage7() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz7.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage8() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz8.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage9() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz9.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage10() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz10.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage11() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz11.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage12() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz12.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage13() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz13.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage14() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz14.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage15() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz15.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage16() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz16.png",
                    qrCodeView
                )
            // usesQrImage21 sits between 16 and 17, so it takes priority over 17 through 20, 23
            // and 24.
            UserSession.getInstance().usesQrImage21() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz21.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage17() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz17.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage18() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz18.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage19() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz19.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage20() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz20.png",
                    qrCodeView
                )
            UserSession.getInstance().usesQrImage23() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz23.png",
                    qrCodeView
                )
            // This is the last flag branch. If no flag above is true, the else branch loads the
            // default image from a different host.
            UserSession.getInstance().usesQrImage24() ->
                ImageLoader.load(
                    this, "https://qr.example/downdpic/sjxz24.png",
                    qrCodeView
                )
            else ->
                ImageLoader.load(
                    this, "https://static.example/default/sjxz.png",
                    qrCodeView
                )
        }
    }

}
