package app.core

import android.os.Bundle
import androidx.core.os.bundleOf
import com.zensatro.livestream.iptv.common.R

/** The reminder that the VIP ends in a few days; Confirm (renew) and Cancel go to the listener. */
class VipRenewalDialog : CommonTipsDialog() {
    interface VipRenewalDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    fun setListener(listener: VipRenewalDialogListener) = setActions(listener::onConfirm, listener::onCancel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(getString(R.string.vip_renewal_tips, requireArguments().getInt(DAYS)))
        setConfirmText(getString(R.string.open2_vip))
    }

    companion object {
        private const val DAYS = "days"

        @JvmStatic
        fun newInstance(days: Int) = VipRenewalDialog().apply { arguments = bundleOf(DAYS to days) }
    }
}
