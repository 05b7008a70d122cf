/*
 * Sets the shared tip dialog's question and confirm label, and maps a Callback's two methods onto
 * the dialog's confirm and cancel actions.
 */
package app.core

import android.os.Bundle

/** Asks before a logged-in device is removed from the account (剔除). */
class RemoveDeviceDialog : CommonTipsDialog() {
    interface Callback {
        fun onConfirm()
        fun cancel()
    }

    fun setCallback(callback: Callback) = setActions(callback::onConfirm, callback::cancel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent("确定要剔除该设备吗？剔除后该设备需重新登录")
        setConfirmText("剔除")
    }

    companion object {
        @JvmStatic
        fun newInstance() = RemoveDeviceDialog()
    }
}
