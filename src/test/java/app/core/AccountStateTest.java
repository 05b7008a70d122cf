/*
 * Checks that AuthManager, UserSession and AppState give the same answers about sign-in,
 * build-channel modes and VIP status. The login test sets and clears the token and reads sign-in
 * through each of these classes. The modes test puts switches into the package's manifest
 * meta-data at run time and expects the mode getters to reflect them. The VIP test registers an
 * AppState listener, feeds UserInfo beans with the server's time and an expiry, and idles the main
 * looper so that queued notifications are delivered before it asserts. All of these are
 * process-wide singletons, so each test leaves the token in a known state.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.zensatro.livestream.iptv.common.model.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Login comes from the token, VIP from the fetched expiry on the server's clock, modes from the channel. */
@RunWith(RobolectricTestRunner.class)
public class AccountStateTest {

    /**
     * Builds a UserInfo whose current time is the server's clock, not the device's. Times are in
     * seconds, matching how the VIP test derives serverNow from millis / 1000.
     */
    private static UserInfo user(long serverNow, long expire) {
        UserInfo info = new UserInfo();
        info.setName("tv-user");
        info.setCurrTime(serverNow);
        info.setExpireTime(expire);
        return info;
    }

    @Test
    public void loginFollowsTheTokenAndALoginExpiryClearsIt() {
        AuthManager auth = AuthManager.getInstance();
        // A fresh run starts with no token, so it is signed out.
        assertFalse(auth.isLogin());
        auth.setToken("t1");
        assertTrue(auth.isLoggedIn() && UserSession.get().isLoggedIn() && AppState.isLoggedIn());
        // An empty token counts as signed out, and UserSession sees the change at once.
        auth.setToken("");
        assertFalse(UserSession.getInstance().isLogin());
    }

    @Test
    public void modesComeFromTheBuildChannelSwitches() {
        AuthManager auth = AuthManager.getInstance();
        // The default build is the official channel, with every mode switch off.
        assertEquals("official", auth.getChannel());
        assertFalse(auth.isLiveMode() || auth.isGuest() || auth.isRestricted() || ChannelConfig.isMars());
        Application app = RuntimeEnvironment.getApplication();
        // Reaches the live meta-data bundle of the installed package, so values put here are seen
        // without rebuilding. The asserts below rely on the getters reading it when they are
        // called.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.putBoolean("LIVE_MODE", true);
        meta.putBoolean("SWOOSH", true);
        assertTrue(auth.isLiveMode() && UserSession.getInstance().isLiveHomeTab());
        // With these switches set, sport VIP reports itself unsupported.
        assertFalse(SportVipManager.isSupported());
    }

    @Test
    public void vipIsJudgedOnTheServerClockAndListenersHearIt() {
        List<Boolean> heard = new ArrayList<>();
        OnChangeListener listener = heard::add;
        AppState.addListener(listener);
        AuthManager.getInstance().setToken("t2");
        // The server says it is a day earlier than this device: an expiry 1 h after server time is
        // still ahead although the device's own clock passed it long ago.
        long serverNow = System.currentTimeMillis() / 1000 - 86400;
        // Worked example: serverNow is the device time minus 86400, and the expiry is serverNow +
        // 3600. By the device clock the expiry passed 23 h ago, but by the server clock it is 1 h
        // ahead. VIP therefore holds only if the expiry is compared with currTime.
        AppState.setUserInfo(user(serverNow, serverNow + 3600));
        // Listener notifications are delivered through the main looper, and idling runs them
        // before the asserts.
        ShadowLooper.idleMainLooper();
        assertTrue(AppState.isVip() && AuthManager.getInstance().isVip());
        assertFalse(AuthManager.getInstance().isVipExpired());
        assertEquals("tv-user", AuthManager.getInstance().getNickName());
        AuthManager.getInstance().setToken("");
        assertFalse("signed out, the kept expiry counts for nothing", AppState.isVip());
        AuthManager.getInstance().setToken("t2");

        // An expiry one second before the server's now must count as expired.
        AppState.setUserInfo(user(serverNow, serverNow - 1));
        ShadowLooper.idleMainLooper();
        assertFalse(AppState.INSTANCE.isVip());
        assertTrue(AuthManager.getInstance().isVipExpired());
        // Exactly two notifications are expected, in this order: VIP on, then VIP off.
        assertEquals(List.of(true, false), heard);
        // AppState is static, so the listener is removed to keep it from recording in later tests.
        AppState.removeListener(listener);
    }
}
