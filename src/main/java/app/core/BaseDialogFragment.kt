package app.core

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the app's dialogs.
 */
open class BaseDialogFragment : DialogFragment() {
    /** Set from showDialog until the dialog is dismissed. */
    private var showing = false

    /**
     * Shows the dialog unless it is already shown or about to be, also after the host saved its
     * state (the dialog is then not restored).
     */
    fun showDialog(manager: FragmentManager, tag: String?) {
        if (showing || isAdded || manager.isDestroyed) return
        showing = true
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showing = false
    }
}
