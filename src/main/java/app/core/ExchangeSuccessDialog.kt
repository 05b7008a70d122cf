/*
 * A dialog whose OK button closes it; the button takes focus once the view is shown.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zensatro.livestream.iptv.user.R

/** Tells the user that points were exchanged for VIP; OK closes it. */
class ExchangeSuccessDialog : BaseDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ExitFullScreenDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_exchange_success, container, false)
        view.findViewById<View>(R.id.btn_ok).apply {
            setOnClickListener { dismiss() }
            // Focus is requested in a post, so it runs after the view has been attached, not while
            // onCreateView is still building it.
            post { requestFocus() }
        }
        return view
    }
}
