package app.core

import android.os.Bundle

/**
 * After a logout on a channel that needs an account: the app can't go on without one, so confirm
 * closes it; cancel stays on the page, logged out.
 */
class LogoutExitDialog : CommonTipsDialog() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent("已退出登录，请重新打开应用并登录")
        setConfirmText("退出应用")
        setActions({ activity?.finishAffinity() }, {})
    }

    companion object {
        @JvmStatic
        fun newInstance() = LogoutExitDialog()
    }
}
