package app.core

import android.os.Bundle
import com.zensatro.livestream.iptv.common.R

/**
 * The account question: signed out, whether to log in now; signed in, whether to log out.
 * Confirm and Cancel (or Back) go to the listener, then the dialog closes.
 */
class LogoutDialog : CommonTipsDialog() {
    interface LogoutDialogListener {
        fun onConfirm()
        fun cancel()
    }

    interface OnActionListener {
        fun confirm()
        fun cancel()
    }

    fun setListener(listener: LogoutDialogListener) = setActions(listener::onConfirm, listener::cancel)

    fun setOnActionListener(listener: OnActionListener) = setActions(listener::confirm, listener::cancel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val loggedIn = AuthManager.getInstance().isLoggedIn()
        setContent(getString(if (loggedIn) R.string.logout_tips else R.string.login_dialog_tips))
        setConfirmText(getString(if (loggedIn) R.string.logout else R.string.go_login))
    }

    companion object {
        @JvmStatic
        fun newInstance() = LogoutDialog()
    }
}
