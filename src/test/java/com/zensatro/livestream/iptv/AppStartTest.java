/*
 * Checks under Robolectric that the running Application is App and that AppContext returns that
 * same object. It then checks that every path in App's route table starts the activity class
 * mapped to it. Last, it checks that the logout reporter opens the login screen with its source as
 * an extra. Each navigation starts from a plain Activity, and the started intent is read from that
 * activity's shadow.
 */
package com.zensatro.livestream.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.therouter.TheRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppContext;
import app.core.HomeLogoutReporter;

import static org.robolectric.Shadows.shadowOf;

/** The Application sets the app up before the first screen: context and route table. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsTheContextAndEveryRouteReachesItsActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(RuntimeEnvironment.getApplication(), AppContext.getContext());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String path : App.Companion.getRoutes().keySet()) {
            TheRouter.build(path).withString("cid", "7").navigation(activity);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // the intent that the navigation just above started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The path is the assertion message, so a failure names the route whose target class
            // differs from the table.
            assertEquals(path, App.Companion.getRoutes().get(path), started.getComponent().getClassName());
        }
    }

    @Test
    public void logoutReporterOpensLoginWithItsSource() {
        HomeLogoutReporter.getInstance().report("启动", "自动启动", RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The report is made on the application itself, so the intent is read from the
        // application's shadow rather than from an activity's.
        assertEquals("com.zensatro.livestream.iptv.user.login.LoginActivity", started.getComponent().getClassName());
        assertEquals("启动", started.getStringExtra("loginfrom"));
    }
}
