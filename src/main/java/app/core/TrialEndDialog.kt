/*
 * Shows a dialog that cannot be cancelled, with a fixed message and one button. Clicking the
 * button notifies the listener registered through setListener and then dismisses the dialog.
 * newInstance applies a device-default dialog style, and onStart turns the window into a centred,
 * fixed-width panel with a transparent background. Focus is requested on the button in
 * onCreateView, onStart and onResume.
 */
package app.core

import android.widget.Button
import android.widget.TextView
import com.zensatro.livestream.iptv.player.R

class TrialEndDialog : BaseDialogFragment() {
    /**
     * Held only in memory, so a fragment that the system recreates starts with null here, and a
     * click then only dismisses.
     */
    private var listener: VipClickListener? = null
    private var openVipButton: Button? = null
    private var messageView: TextView? = null

    interface VipClickListener {
        fun onOpenVipClick()
    }

    fun setListener(listener: VipClickListener) {
        this.listener = listener
    }

    companion object {
        fun newInstance(): TrialEndDialog {
            val dialog = TrialEndDialog()
            // setStyle has to run before the dialog is created, which is why it is called here
            // before the fragment is shown.
            dialog.setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog)
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: android.view.LayoutInflater,
            container: android.view.ViewGroup?,
            savedInstanceState: android.os.Bundle?
    ): android.view.View {
        val view =
                inflater.inflate(R.layout.dialog_trial_view_end, container, false).apply {
                    openVipButton = findViewById(R.id.btn_open_vip)
                    messageView = findViewById(R.id.tv_message)
                    // This replaces whatever text the layout defines, so the message is always
                    // this fixed string.
                    messageView?.setText("试看时间已用完")
                    openVipButton?.setOnClickListener {
                        listener?.onOpenVipClick()
                        dismiss()
                    }
                }

        // The view is not attached yet at this point, so the later posted focus requests repeat
        // this.
        openVipButton?.requestFocus()
        // Not dismissible by back key or touch outside
        isCancelable = false

        return view
    }

    override fun onResume() {
        super.onResume()
        requestButtonFocus()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            val params = attributes
            // The width comes from a dimension resource and the height wraps its content.
            params.width = resources.getDimensionPixelSize(R.dimen.p_900)
            params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = android.view.Gravity.CENTER
            attributes = params
        }
        requestButtonFocus()
    }

    private fun requestButtonFocus() {
        openVipButton?.apply {
            // The posted check runs after layout and skips the request if the button is not
            // visible.
            post { if (openVipButton?.isShown == true) openVipButton?.requestFocus() }
        }
    }
}
