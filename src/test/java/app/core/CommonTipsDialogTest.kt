/*
 * Robolectric tests for two dialogs shown into a FragmentActivity. CommonTipsDialog is set up with
 * content, a confirm label and a listener. After one button click, the listener must have heard
 * exactly that button and the dialog must no longer be added. LogoutDialogTest checks that
 * LogoutDialog's text follows the token: with no token it shows the login prompt, and with a token
 * it offers logout. Its confirm button calls the listener set on it.
 */
package app.core

import android.os.Looper
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.zensatro.livestream.iptv.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The confirm dialog: its buttons tell the listener once and close it. */
@RunWith(RobolectricTestRunner::class)
class CommonTipsDialogTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val answers = mutableListOf<String>()
    /**
     * Built once per test instance. The listener appends each answer so the tests can check that
     * exactly one arrived.
     */
    private val dialog = CommonTipsDialog.newInstance().apply {
        setContent("是否确认兑换")
        setConfirmText("确定兑换")
        setListener(object : CommonTipsDialog.Listener {
            override fun onConfirm() { answers += "confirm" }
            override fun onCancel() { answers += "cancel" }
        })
    }

    /**
     * Shows the dialog twice on purpose. Only one fragment must be added, so a second show while
     * the first is up adds nothing.
     */
    private fun show(): kotlin.Pair<Button, Button> {
        dialog.showDialog(activity.supportFragmentManager, "CommonTipsDialog")
        dialog.showDialog(activity.supportFragmentManager, "CommonTipsDialog")
        // Runs the fragment transaction so the dialog's view exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.supportFragmentManager.fragments.size)
        val view = dialog.requireView()
        return view.findViewById<Button>(R.id.btn_confirm) to view.findViewById<Button>(R.id.btn_cancel)
    }

    @Test
    fun confirmTellsTheListenerAndCloses() {
        val (confirm, cancel) = show()
        assertEquals("确定兑换", confirm.text)
        // Cancel takes the focus when the dialog opens, so confirm needs a deliberate move.
        assertTrue(cancel.isFocused)
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("confirm"), answers)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun cancelTellsTheListenerAndCloses() {
        show().second.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("cancel"), answers)
        assertFalse(dialog.isAdded)
    }
}

/** The account question follows the sign-in state and answers through its own listener. */
@RunWith(RobolectricTestRunner::class)
class LogoutDialogTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun show(): LogoutDialog {
        val dialog = LogoutDialog.newInstance()
        dialog.showDialog(activity.supportFragmentManager, "LogoutDialog")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun asksToLogInOrOutByAccountState() {
        val signedOut = show()
        assertEquals(activity.getString(R.string.login_dialog_tips),
            signedOut.requireView().findViewById<android.widget.TextView>(R.id.tv_content).text)
        // Dismissed so that the signed-in check below shows a fresh dialog.
        signedOut.dismiss()

        AuthManager.getInstance().setToken("token")
        var confirmed = false
        val signedIn = show()
        // The listener is set after the dialog is already showing, and it must still be called on
        // click.
        signedIn.setListener(object : LogoutDialog.LogoutDialogListener {
            override fun onConfirm() { confirmed = true }
            override fun cancel() {}
        })
        val confirm = signedIn.requireView().findViewById<Button>(R.id.btn_confirm)
        assertEquals(activity.getString(R.string.logout), confirm.text)
        confirm.performClick()
        assertTrue(confirmed)
    }
}
