/*
 * Shows a confirm/cancel dialog. Callers build it with create and set the title, message and
 * Listener before it is shown, because onCreateView copies them into the views once. On each
 * start, onStart puts a blurred bitmap of the activity behind the window and re-focuses cancel
 * after layout. Either button notifies the listener, recycles that bitmap and dismisses. With
 * isCancelable false, back and outside touches do not close the dialog.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.common.R as CommonR

/**
 * 语言切换确认提示弹窗
 *
 * 默认焦点在取消按钮、遥控左右键焦点切换
 */
class LanguageConfirmDialog : BaseDialogFragment() {

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    private var listener: Listener? = null
    private var confirmButton: Button? = null
    private var cancelButton: Button? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    /**
     * Holds the blurred background set in onStart; recycleAndDismiss recycles it just before the
     * dialog is dismissed.
     */
    private var backgroundBitmap: Bitmap? = null
    private var title: String? = null
    private var message: String? = null

    fun setMessage(message: String) {
        this.message = message
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the root's XML layout params are not resolved against
        // container.
        val view = inflater.inflate(R.layout.dialog_language_confirm, null)
        confirmButton = view.findViewById(R.id.btn_confirm)
        cancelButton = view.findViewById(R.id.btn_cancel)
        titleView = view.findViewById(R.id.tv_title)
        messageView = view.findViewById(R.id.tv_message)

        // A null or empty title or message leaves the layout's own text in place.
        if (!title.isNullOrEmpty()) {
            titleView?.setText(title);
        }
        if (!message.isNullOrEmpty()) {
            messageView?.setText(message);
        }

        confirmButton?.setOnClickListener { v -> onConfirmClick(v) }
        cancelButton?.setOnClickListener { v -> onCancelClick(v) }
        view.setOnKeyListener { v, keyCode, event -> onDialogKey(v, keyCode, event) }

        // 默认焦点在取消按钮
        cancelButton?.requestFocus()
        isCancelable = false
        return view
    }

    override fun onStart() {
        super.onStart()
        // If no bitmap comes back, the window keeps its themed background.
        backgroundBitmap = BlurUtils.blurBackground(activity)
        val window = dialog?.window
        val bg = backgroundBitmap
        if (window != null && bg != null) {
            window.setBackgroundDrawable(BitmapDrawable(resources, bg))
        }
        scheduleFocus()
    }

    private fun scheduleFocus() {
        // Posting defers the request until after the current layout pass, and focusCancelButton
        // skips it if the button is not shown by then.
        cancelButton?.post { focusCancelButton() }
    }

    private fun focusCancelButton() {
        if (cancelButton != null && cancelButton!!.isShown) {
            cancelButton!!.requestFocus()
        }
    }

    private fun onConfirmClick(v: View) {
        listener?.onConfirm()
        recycleAndDismiss()
    }

    private fun onCancelClick(v: View) {
        listener?.onCancel()
        recycleAndDismiss()
    }

    /**
     * Only key-down is handled. Returning true consumes the key, while false lets the default
     * focus search run. For example, LEFT on cancel moves focus to confirm, but LEFT on confirm
     * returns false.
     */
    private fun onDialogKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (cancelButton != null && cancelButton!!.isFocused) {
                    confirmButton?.requestFocus()
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (confirmButton != null && confirmButton!!.isFocused) {
                    cancelButton?.requestFocus()
                    return true
                }
            }
        }
        return false
    }

    private fun recycleAndDismiss() {
        val bg = backgroundBitmap
        // Skipped when onStart produced no bitmap or an earlier close already recycled it.
        if (bg != null && !bg.isRecycled) {
            bg.recycle()
        }
        dismiss()
    }

    companion object {
        /**
         * Use this factory so the full-screen dialog theme is applied before the dialog is shown.
         */
        fun create(): LanguageConfirmDialog {
            val dialog = LanguageConfirmDialog()
            dialog.setStyle(DialogFragment.STYLE_NORMAL, CommonR.style.ExitFullScreenDialogTheme)
            return dialog
        }
    }
}
