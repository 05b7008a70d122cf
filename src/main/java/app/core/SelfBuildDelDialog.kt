/*
 * Shows two buttons, and both report a choice to the single listener and then close the dialog.
 * The block button's label comes from the blocked flag. Both fields are plain properties, so a
 * recreated dialog starts unblocked and with no listener.
 */
package app.core

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.zensatro.livestream.iptv.personal.R

/**
 * The choice on a self-built channel group: delete the group (true), or block it, or lift the
 * block when it is blocked (false). Back closes it with no choice.
 */
class SelfBuildDelDialog : BaseDialogFragment() {
    /**
     * Read only in onCreateView, so it must be set before the view is created; a later change
     * doesn't relabel the button.
     */
    private var blocked = false
    private var resultListener: ((Boolean) -> Unit)? = null

    fun setBlocked(blocked: Boolean) {
        this.blocked = blocked
    }

    fun setOnResultListener(listener: (delete: Boolean) -> Unit) {
        resultListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default theme for the no-title style.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.per_dialog_self_build_del, container, false)
        val block = view.findViewById<Button>(R.id.btn_block)
        block.setText(if (blocked) R.string.self_build_unshield else R.string.shield)
        view.findViewById<View>(R.id.btn_delete).setOnClickListener { choose(true) }
        block.setOnClickListener { choose(false) }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Clears the window background so that only the layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun choose(delete: Boolean) {
        // The listener runs before the dismissal. With no listener set, the dialog just closes.
        resultListener?.invoke(delete)
        // Lets the close go through even after the state has been saved.
        dismissAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun newInstance() = SelfBuildDelDialog()
    }
}
