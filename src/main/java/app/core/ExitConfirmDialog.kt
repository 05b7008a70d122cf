package app.core

import android.os.Bundle
import com.zensatro.livestream.iptv.common.R

/** The question before leaving the app; Confirm and Cancel (or Back) go to the listener. */
class ExitConfirmDialog : CommonTipsDialog() {
    interface ExitConfirmListener {
        fun onConfirm()
        fun onCancel()
    }

    fun setListener(listener: ExitConfirmListener) = setActions(listener::onConfirm, listener::onCancel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(getString(R.string.exit_confirm_title))
        setConfirmText(getString(R.string.main_tab_exit))
    }

    companion object {
        @JvmStatic
        fun newInstance() = ExitConfirmDialog()
    }
}
