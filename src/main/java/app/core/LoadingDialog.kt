package app.core

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** The one blocking spinner a screen shows while a request runs. */
object LoadingDialog {
    private var dialog: Dialog? = null

    @JvmStatic
    fun show(context: Context) {
        dismiss()
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
