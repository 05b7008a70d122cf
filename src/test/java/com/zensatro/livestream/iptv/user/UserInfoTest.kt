/*
 * Signs one account in twice, once by stub.register for the phone's token and once through
 * LoginViewModel for this device, then opens the account page by route. The device list must show
 * two rows: the other device with a remove button, this device with the current-device tag.
 * Removing the phone through a confirm dialog must leave one row and make the detail request with
 * the phone's token answer with 10018. Logging out through a second confirm must finish the page
 * and sign the app out.
 */
package com.zensatro.livestream.iptv.user

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.core.AuthManager
import app.core.LoginViewModel
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.therouter.TheRouter
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.user.info.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.zensatro.livestream.iptv.common.R as CommonR

/** The account page (route user/info): the logged-in devices, removing one, and logging out. */
@RunWith(RobolectricTestRunner::class)
class UserInfoTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * Idling attaches the dialog fragment before the lookup; the first DialogFragment found gets
     * the click, so only one may be open.
     */
    private fun UserInfoActivity.confirmDialog() {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = supportFragmentManager.fragments.first { it is androidx.fragment.app.DialogFragment }
        dialog.requireView().findViewById<View>(CommonR.id.btn_confirm).performClick()
    }

    @Test
    fun removeTheOtherDeviceThenLogOut() {
        val phone = stub.register("two.devices@mail.com", "secret123")
        LoginViewModel().login("two.devices@mail.com", "secret123")
        stub.waitUntil { "two.devices" == AuthManager.getInstance().nickname() }

        val app = RuntimeEnvironment.getApplication()
        TheRouter.build("user/info").navigation(app)
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val grid = activity.findViewById<TvVerticalGridView>(R.id.grid_device_list)
        // Both the adapter count and the laid-out children must reach two, since the rows are read
        // as views below.
        stub.waitUntil { grid.adapter?.itemCount == 2 && grid.childCount == 2 }
        assertEquals("two.devices", activity.findViewById<TextView>(R.id.tv_nickname).text)
        val rows = (0 until 2).map { grid.getChildAt(it) }
        // The rows' order is not relied on: the phone is the row whose remove button shows, this
        // device is the other one.
        val phoneRow = rows.first { it.findViewById<View>(R.id.btn_remove_device).visibility == View.VISIBLE }
        val thisDevice = rows.first { it !== phoneRow }
        assertEquals(View.VISIBLE, thisDevice.findViewById<View>(R.id.tv_current_device_tag).visibility)
        assertEquals(View.GONE, thisDevice.findViewById<View>(R.id.btn_remove_device).visibility)

        phoneRow.findViewById<View>(R.id.btn_remove_device).performClick()
        activity.confirmDialog()
        stub.waitUntil { ShadowToast.getTextOfLatestToast() == "剔除设备成功" && grid.adapter?.itemCount == 1 }
        assertTrue(stub.call("GET", "/user/v1/detail", null, phone).contains("10018"))

        // On this page btn_login logs out; after its confirm the page must finish and the login
        // state must be cleared.
        activity.findViewById<View>(R.id.btn_login).performClick()
        activity.confirmDialog()
        stub.waitUntil { activity.isFinishing }
        assertFalse(AuthManager.getInstance().isLogin)
    }
}
