/*
 * Shows a cancelable VIP member notice whose window background is a blurred bitmap of the host
 * activity, made in onStart. onCreateView inflates the layout, shows the sport column only for
 * sport VIP users and wires the OK button, which dismisses through recycleAndDismiss after
 * recycling the bitmap.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.common.R as CommonR

/**
 * VIP会员提示Dialog
 */
class VipMemberNoticeDialog : BaseDialogFragment() {
    private var okButton: Button? = null
    private var blurredBackground: Bitmap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreate(savedInstanceState)
        val view = inflater.inflate(R.layout.dialog_vip_member_notice, container, false)

        okButton = view.findViewById(R.id.btn_ok)
        updateSportVisibility(view)
        okButton?.setOnClickListener { onOkClicked(it) }
        isCancelable = true
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the button reference so the fragment does not keep the destroyed view.
        okButton = null
    }

    override fun onStart() {
        super.onStart()

        blurredBackground = BlurHelper.blur(activity)
        val dialogWindow = dialog?.window
        // If blurring yields no bitmap, the window keeps its themed background.
        if (dialogWindow != null && blurredBackground != null) {
            dialogWindow.setBackgroundDrawable(BitmapDrawable(getResources(), blurredBackground))
        }

        // Posted so focus is requested after the dialog's views are attached and shown.
        okButton?.post { requestOkFocus() }
    }

    fun updateSportVisibility(view: View) {
        val isSportVip = SportVipManager.isSportVip()
        val colSport = view.findViewById<View>(R.id.layout_col_sport)
        if (colSport != null) {
            colSport.visibility = if (isSportVip) View.VISIBLE else View.GONE
        }
    }

    private fun onOkClicked(it: View) {
        recycleAndDismiss()
    }

    private fun requestOkFocus() {
        okButton?.requestFocus()
    }

    fun recycleAndDismiss() {
        // The isRecycled check avoids recycling the same bitmap twice.
        if (blurredBackground != null && !blurredBackground!!.isRecycled) {
            blurredBackground!!.recycle()
        }
        blurredBackground = null
        dismiss()
    }

    companion object {
        fun create(): VipMemberNoticeDialog {
            val dialog = VipMemberNoticeDialog()
            // Style 0 is STYLE_NORMAL; the theme supplies the dialog's look.
            dialog.setStyle(0, CommonR.style.ExitFullScreenDialogTheme)
            return dialog
        }
    }
}
