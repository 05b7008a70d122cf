/*
 * Opens the decoder page by route and clicks the third item of the live decoder list. The test
 * then expects a success toast, the page finishing, and the LiveDecodeService from TheRouter
 * reporting decode type 2.
 */
package com.zensatro.livestream.iptv.user

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.core.LiveDecodeService
import com.therouter.TheRouter
import com.zensatro.livestream.iptv.user.player.VideoDecodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The decoder page (route setting/videoDecode): a live decoder picked is kept for the live player. */
@RunWith(RobolectricTestRunner::class)
class VideoDecodeTest {
    @Test
    fun pickedLiveDecoderIsKept() {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.build("setting/videoDecode").navigation(app)
        val activity = Robolectric.buildActivity(VideoDecodeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val live = activity.findViewById<RecyclerView>(R.id.live_decode_vgv)
        // Adapter position 2 is the third item, and this test expects the stored decode type to
        // equal that position.
        live.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Idling runs the click's posted work, so the toast and the finish can be seen.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertEquals(2, TheRouter.get(LiveDecodeService::class.java)!!.getDecodeType())
    }
}
