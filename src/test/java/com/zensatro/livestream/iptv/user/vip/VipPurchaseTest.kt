/*
 * Follows a VIP purchase from AppState.openVip to VipActivity against the stub server. The test
 * listens for VIP changes, checks the started intent and waits for the three goods. Focusing the
 * first item must make the page order it and show the order's QR. After stub.runFor(12) with the
 * order still unpaid, the server marks it paid. The page must then finish with a success toast,
 * AppState must report VIP and the listener must have been told true.
 */
package com.zensatro.livestream.iptv.user.vip

import androidx.lifecycle.ViewModelProvider
import app.core.AppState
import app.core.OnChangeListener
import app.core.VipViewModel
import com.ralredor.scale.ScaleImageView
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.user.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Buying VIP: the VIP opener → VipActivity → goods, an order's QR, polling; paid only by the test. */
@RunWith(RobolectricTestRunner::class)
class VipPurchaseTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun theOpenerShowsGoodsAndAQrThatStaysUnpaidUntilTheServerMarksItPaid() {
        stub.signIn()
        val changes = mutableListOf<Boolean>()
        // Registered before openVip, so no VIP change made after the purchase starts is missed.
        AppState.addVipListener(object : OnChangeListener {
            override fun onChanged(isCollect: Boolean) {
                changes.add(isCollect)
            }
        })

        AppState.openVip("首页", "7", "电影")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VipActivity::class.java.name, intent.component!!.className)
        assertEquals("首页", intent.getStringExtra("from"))
        val controller = Robolectric.buildActivity(VipActivity::class.java, intent).setup()
        val activity = controller.get()
        val goods = activity.findViewById<TvVerticalGridView>(R.id.rv_goods)
        stub.waitUntil { (goods.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, goods.adapter!!.itemCount)

        // the focused goods item orders; its QR shows and the page polls the unpaid order
        goods.layoutManager!!.findViewByPosition(0)!!.requestFocus()
        // ViewModelProvider on the activity returns the VipViewModel the page already holds, so
        // the test reads the page's own order.
        val viewModel = ViewModelProvider(activity)[VipViewModel::class.java]
        stub.waitUntil { viewModel.orderLiveData.value != null }
        assertNotNull(activity.findViewById<ScaleImageView>(R.id.iv_qr_code).drawable)
        val orderId = viewModel.orderLiveData.value!!.orderId
        // While the order is unpaid, the page must stay open and AppState must not report VIP,
        // however long it polls.
        stub.runFor(12)
        assertFalse(activity.isFinishing)
        assertFalse(AppState.isVip())

        // Once the server marks the order paid, the page's polling should see it and finish.
        assertTrue(stub.server.markPaid(orderId))
        stub.waitUntil { activity.isFinishing }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        stub.waitUntil { AppState.isVip() }
        stub.waitUntil { changes.contains(true) }
    }
}
