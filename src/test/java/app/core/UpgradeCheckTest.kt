/*
 * Drives the XUpdate check as MainActivity and the device page start it, with StubServerRule
 * answering the upgrade request. The stub.versionCode property sets the version the stub reports.
 * A newer version must show an alert dialog with a visible cancel button and set UserSession's
 * upgrade flag. The same version must show nothing and leave the flag false.
 */
package app.core

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import com.jx.global.upgrade.XUpdate
import com.zensatro.livestream.iptv.testing.StubServerRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The upgrade check as MainActivity and the device page start it: the app's UpgradeHttpService asks
 * the server, UpgradeParser keeps that a newer version exists, and only a newer version prompts.
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeCheckTest {
    @get:Rule
    val stub = StubServerRule()

    @After
    fun reset() {
        // Both the property and UserSession outlive a test, so they are reset for the next one.
        System.clearProperty("stub.versionCode")
        UserSession.getInstance().setHasUpgrade(false)
    }

    private fun check() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        XUpdate.newBuild(activity, false).updateUrl("upgrade").update(false)
    }

    @Test
    fun newerVersionIsPromptedWithCancelAndKept() {
        // The stub reports version code 2, which this test treats as newer than the app.
        System.setProperty("stub.versionCode", "2")
        check()
        stub.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue(UserSession.getInstance().hasUpgrade())
        // The cancel button is shown, so the prompt can be declined.
        assertEquals(View.VISIBLE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun sameVersionIsNotPrompted() {
        check()
        // Gives the check time to finish before asserting that no dialog appeared.
        stub.runFor(2)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(UserSession.getInstance().hasUpgrade())
    }
}
