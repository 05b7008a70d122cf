/*
 * Callers set the texts and one pair of actions before showing; onCreateView copies them into the
 * layout, so later changes are not shown. Listener and Callback are both turned into the same two
 * actions, and whichever setter runs last wins. The cancel action runs from the Cancel button or
 * from onCancel.
 */
package app.core

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.zensatro.livestream.iptv.common.R

/**
 * A question with Confirm and Cancel. Either button, or Back (as Cancel), tells the listener and
 * closes the dialog; focus starts on Cancel. Texts left unset keep the layout's.
 */
open class CommonTipsDialog : BaseDialogFragment() {
    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }

    private var title: CharSequence? = null
    private var content: CharSequence? = null
    private var confirmText: CharSequence? = null
    private var cancelText: CharSequence? = null
    private var confirmAction: (() -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null

    fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setContent(content: CharSequence?) {
        this.content = content
    }

    fun setConfirmText(text: CharSequence?) {
        confirmText = text
    }

    fun setCancelText(text: CharSequence?) {
        cancelText = text
    }

    fun setListener(listener: Listener) = setActions(listener::onConfirm, listener::onCancel)

    fun setCallback(callback: Callback) = setActions(callback::onConfirm, callback::onCancel)

    /**
     * Protected so subclasses can set actions without either interface; each call replaces both
     * actions.
     */
    protected fun setActions(confirm: () -> Unit, cancel: () -> Unit) {
        confirmAction = confirm
        cancelAction = cancel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No window title, since the layout draws its own tv_title.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_common_tips, container, false)
        val titleView = view.findViewById<TextView>(R.id.tv_title)
        titleView.text = title
        // A null or empty title hides the view instead of leaving a blank line.
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.tv_content).text = content
        val confirm = view.findViewById<Button>(R.id.btn_confirm)
        val cancel = view.findViewById<Button>(R.id.btn_cancel)
        confirmText?.let { confirm.text = it }
        cancelText?.let { cancel.text = it }
        confirm.setOnClickListener {
            // The action runs before the dismiss; dismissAllowingStateLoss does not throw when
            // clicked after the host saved its state.
            confirmAction?.invoke()
            dismissAllowingStateLoss()
        }
        cancel.setOnClickListener {
            cancelAction?.invoke()
            dismissAllowingStateLoss()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Transparent window background, so only the layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Posted, so it runs after the window gave focus to its first button.
        view?.findViewById<View>(R.id.btn_cancel)?.let { cancel -> cancel.post { cancel.requestFocus() } }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Only a cancel (such as Back) reaches here; the buttons dismiss, which does not call
        // onCancel, so the cancel action runs once.
        cancelAction?.invoke()
    }

    companion object {
        @JvmStatic
        fun newInstance() = CommonTipsDialog()
    }
}
