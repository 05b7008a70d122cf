package com.zensatro.livestream.iptv.activity

import app.core.ExitDialogFragment
import app.core.HomeDataCache
import app.core.HttpConfig
import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start: the launcher's screen checks the region, preloads and opens the main screen, or says why not. */
@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    @get:Rule
    val session = StubServerRule()

    /** What the start left behind goes, as the main screen's end clears it. */
    @After
    fun clear() {
        System.clearProperty("stub.region")
        HomeDataCache.getInstance().clear()
    }

    /** The launcher activity of the manifest, started the way Android starts it. */
    private fun launch(): LaunchActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().get()
    }

    private fun dialog(activity: LaunchActivity) =
        activity.supportFragmentManager.findFragmentByTag("NotSupportDialog") as ExitDialogFragment?

    @Test
    fun preloadsThenOpensTheMainScreen() {
        val activity = launch()
        session.waitUntil { shadowOf(activity).peekNextStartedActivity() != null && activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNotNull(HomeDataCache.getInstance().vodPageData)
    }

    /** The boot service's relaunch reaches the splash still on screen (the launcher is singleTask) as a new intent. */
    @Test
    fun aSecondStartWhileTheSplashShowsAlsoOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        HomeDataCache.getInstance().clear()
        val start = Robolectric.buildActivity(LaunchActivity::class.java, intent).setup()
        // it comes while the first run still preloads: the home tabs are in, the first tab's page not yet
        waitUntil { HomeDataCache.getInstance().tabData != null }
        start.newIntent(intent)
        session.waitUntil { shadowOf(start.get()).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(start.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun anActivationCodeChannelSendsTheLoggedOutToLoginAndMembersWithoutVipToTheCodePage() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putBoolean("OFFLINE", true)
        fun next(activity: LaunchActivity): String {
            session.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
            return shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals("com.zensatro.livestream.iptv.user.login.LoginActivity", next(launch()))
        session.signIn()
        assertEquals("com.zensatro.livestream.iptv.user.jhm.JhmActivity", next(launch()))
    }

    @Test
    fun aRegionInChinaIsNotSupported() {
        System.setProperty("stub.region", "CN")
        val activity = launch()
        session.waitUntil { dialog(activity)?.notSupportText?.text == "当前地区暂不支持使用" }
        session.runFor(2)
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun anUnreachableServerShowsTheNetworkErrorWithRetryAndExit() {
        System.setProperty(HttpConfig.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        val activity = launch()
        session.waitUntil { dialog(activity)?.notSupportText?.text == "网络异常，请检查网络后重试" }
        assertTrue(dialog(activity)!!.retryButton.isShown && dialog(activity)!!.exitButton.isShown)
    }
}
