/*
 * Shows a title-less dialog holding one picture taken from the ad config's tvWebPic. The listener
 * and config are plain fields that must be set before the view is created, since onCreateView
 * reads the config only once.
 */
package app.core

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zensatro.livestream.iptv.common.R
import com.zensatro.livestream.iptv.common.model.bean.AdChannelConfigBean

/**
 * The home screen's pop-up ad: its TV picture. OK on it tells the listener to open the ad's target
 * (onConfirm), Back closes it (onCancel); either closes the dialog.
 */
class HomePopupDialog : BaseDialogFragment() {
    interface HomePopupDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    private var listener: HomePopupDialogListener? = null
    private var adConfig: AdChannelConfigBean? = null

    fun setListener(listener: HomePopupDialogListener) {
        this.listener = listener
    }

    /**
     * A call after the view exists does not reload the picture.
     */
    fun setAdConfig(config: AdChannelConfigBean?) {
        adConfig = config
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_home_popup, container, false)
        val picture = view.findViewById<ImageView>(R.id.iv_popup_ad)
        ImageLoader.load(picture, adConfig?.tvWebPic)
        // The listener runs before the dismiss, and dismissAllowingStateLoss lets the click close
        // the dialog even after the host's state has been saved.
        picture.setOnClickListener {
            listener?.onConfirm()
            dismissAllowingStateLoss()
        }
        // Focus goes to the picture so the remote's OK key clicks it at once.
        picture.requestFocus()
        return view
    }

    /**
     * Runs only when the dialog is cancelled, not when the picture click dismisses it, so a
     * confirm never also reports a cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    companion object {
        @JvmStatic
        fun newInstance() = HomePopupDialog()
    }
}
