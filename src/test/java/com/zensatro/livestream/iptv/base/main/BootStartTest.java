/*
 * Drives BootReceiver with a boot-completed intent. With AuthManager's auto-start off it starts no
 * service, and with auto-start on it starts BootService. The test then runs that service and
 * advances the main looper five seconds to see which activity it opens. With auto-start on, the
 * launcher activity opens. When the LOGIN_REQUIRED meta-data flag is set and no one is signed in,
 * the login screen opens instead, with 启动 as its loginfrom extra.
 */
package com.zensatro.livestream.iptv.base.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import app.core.AuthManager;

/** Boot auto-start: only when the user turned it on, the app opens 5 s after the boot service runs. */
@RunWith(RobolectricTestRunner.class)
public class BootStartTest {

    @Test
    public void bootOpensTheAppOnlyWithAutoStartOn() {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new BootReceiver().onReceive(app, boot);
        // Auto-start is still off here, so the first receiver call must leave no started service.
        assertNull(shadowOf(app).getNextStartedService());

        // Turning auto-start on is the only change between the first and the second receiver call.
        AuthManager.getInstance().setAutoStart(true);
        new BootReceiver().onReceive(app, boot);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BootService.class.getName(), service.getComponent().getClassName());

        // create followed by startCommand with flags 0 and start id 1 runs the service the way
        // startService would.
        Robolectric.buildService(BootService.class, service).create().startCommand(0, 1);
        // Advancing the main looper by 5 seconds lets the service's delayed start run before the
        // started activity is read.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("com.zensatro.livestream.iptv.activity.LaunchActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bootOpensLoginWhenTheChannelRequiresItAndNobodyIsSignedIn() {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is written into the package info Robolectric keeps, so the app reads it as if
        // the manifest's meta-data held it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("LOGIN_REQUIRED", true);
        AuthManager.getInstance().setAutoStart(true);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Robolectric.buildService(BootService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zensatro.livestream.iptv.user.login.LoginActivity", login.getComponent().getClassName());
        assertEquals("启动", login.getStringExtra("loginfrom"));
    }
}
