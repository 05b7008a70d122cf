/*
 * Runs the QR login tab through the LoginViewModel it shares with the activity. initView asks for
 * a session. Each published session is drawn as a bitmap and starts a polling loop. Each reported
 * status either changes the tip, stops polling or asks for a fresh session.
 */
package app.core

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.widget.ScanLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The QR login tab: shows a new login session as a QR code for a signed-in phone to scan, and polls
 * it while on screen. A confirmed session logs in (the activity takes the result); an expired one
 * is replaced.
 */
class QrLoginFragment : BaseFragment(R.layout.user_fragment_qr_login) {
    private val viewModel: LoginViewModel by activityViewModels()
    /**
     * Only one loop runs at a time, because poll cancels the previous job before it stores the new
     * one.
     */
    private var polling: Job? = null

    override fun initView(view: View) {
        val qrImage = view.findViewById<ImageView>(R.id.iv_qr_code)
        val scanLayout = view.findViewById<ScanLayout>(R.id.scan_layout)
        val tip = view.findViewById<TextView>(R.id.tv_qr_tip)
        viewModel.qrSession.observe(viewLifecycleOwner) { session ->
            qrImage.setImageBitmap(QrCodeEncoder.createSizedBitmap(session.qrUrl, resources.getDimensionPixelSize(R.dimen.qr_login_size)))
            tip.setText(R.string.qr_login_tip)
            scanLayout.post { scanLayout.startAnimation() }
            // Each new session restarts polling with its own id.
            poll(session.sessionId)
        }
        viewModel.qrStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                1 -> tip.setText(R.string.qr_login_scanned)
                2 -> polling?.cancel()
                // The new session arrives through the qrSession observer, which starts polling
                // again with the new id.
                3 -> viewModel.createQrLogin()
            }
        }
        // Called after both observers are registered, so the first session and its statuses are
        // handled.
        viewModel.createQrLogin()
    }

    private fun poll(sessionId: String) {
        polling?.cancel()
        polling = viewLifecycleOwner.lifecycleScope.launch {
            // Polling pauses whenever the view leaves RESUMED and resumes on return. It ends with
            // the view's lifecycle.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (true) {
                    // The wait comes first, so the first check happens 2 s after the session is
                    // shown.
                    delay(POLL_INTERVAL)
                    viewModel.checkQrLogin(sessionId)
                }
            }
        }
    }

    private companion object {
        const val POLL_INTERVAL = 2000L
    }
}
