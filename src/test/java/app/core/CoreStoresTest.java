/*
 * Checks small shared helpers in app.core. The app's EventBus wrapper must accept an object that
 * has no subscriber methods and deliver posts to one that does. PreferenceStore2 must return
 * values typed as they were put. SportVipManager availability must follow StateListeners' enabled
 * state. QrCodeEncoder returns null for empty text and otherwise draws a bitmap of the requested
 * size.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreStoresTest {

    public static class Screen {
    }

    public static class Listening {
        String got;

        @Subscribe
        public void onMessage(String event) {
            got = event;
        }
    }

    @Test
    public void busTakesScreensWithoutSubscribersAndDeliversToOthers() {
        EventBus.getInstance().register(new Screen());
        Listening listening = new Listening();
        EventBus.getInstance().register(listening);
        EventBus.post("back");
        EventBus.getInstance().unregister(listening);
        assertEquals("back", listening.got);
        // After unregistering, even a post straight onto greenrobot's default bus leaves the
        // listener unchanged.
        org.greenrobot.eventbus.EventBus.getDefault().post("later");
        assertEquals("back", listening.got);
    }

    @Test
    public void cacheKeepsTheTypeOfWhatWasPut() {
        PreferenceStore2.put("LogReport", true);
        PreferenceStore2.put("CACHE_ADD_WATCH_LIST", "[1]");
        // The generic get infers its return type, so a Boolean put comes back as a Boolean and a
        // String as a String.
        Boolean flag = PreferenceStore2.get("LogReport");
        String list = PreferenceStore2.get("CACHE_ADD_WATCH_LIST");
        assertTrue(flag);
        assertEquals("[1]", list);
        // A key that was never put reads as null.
        assertNull(PreferenceStore2.getString("key_tg_group_image"));
        // Putting null makes the key read back as null.
        PreferenceStore2.put("CACHE_ADD_WATCH_LIST", null);
        assertNull(PreferenceStore2.get("CACHE_ADD_WATCH_LIST"));
    }

    @Test
    public void sportVipIsOfferedOnlyWhileTheServerPermits() {
        assertTrue(SportVipManager.isSupported() && SportVipManager.isAvailable());
        // State 0 makes sport VIP unavailable, and state 1 enables it again.
        StateListeners.setEnabledState(0);
        assertFalse(SportVipManager.isAvailable());
        StateListeners.setEnabledState(1);
        assertTrue(SportVipManager.isSportVipEnabled());
    }

    @Test
    public void qrCodeIsDrawnAndAnEmptyTextGivesNone() {
        assertNull(QrCodeEncoder.encode(""));
        android.graphics.Bitmap qr = QrCodeEncoder.createQrBitmap("http://127.0.0.1/pay?o=1", 300);
        // The bitmap width equals the requested size of 300.
        assertEquals(300, qr.getWidth());
        // finder pattern: the top-left module inside the 1-module margin is dark, the margin light
        assertEquals(Color.WHITE, qr.getPixel(0, 0));
        assertEquals(Color.BLACK, qr.getPixel(20, 20));
    }
}
