/*
 * Checks the language setting through the route and the preference it saves. The first test opens
 * the page by route, clicks the second row of the language list and confirms in the dialog. It
 * then expects an ACTION_MAIN relaunch of LaunchActivity and a reopened page that reports the new
 * language. The second test writes the saved language directly, builds App on the base context as
 * the next start would, and checks that the user centre's setting button and the settings rows
 * render in that language. The JVM default Locale is shared by every test, so it is put back after
 * each one.
 */
package com.zensatro.livestream.iptv.user

import android.app.Instrumentation
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContext
import app.core.PreferenceStore
import com.therouter.TheRouter
import com.zensatro.livestream.iptv.App
import com.zensatro.livestream.iptv.testing.texts
import com.zensatro.livestream.iptv.user.setting.LanguageSettingActivity
import com.zensatro.livestream.iptv.user.setting.UserCenterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale

/** The language page (route setting/language): traditional Chinese, confirmed, relaunches the app in it. */
@RunWith(RobolectricTestRunner::class)
class LanguageSettingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Captured when the test instance is built, before any language change, so restoreLocale can
     * put it back.
     */
    private val defaultLocale = Locale.getDefault()

    /**
     * Without this, tests that run later would inherit the changed default locale.
     */
    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    private fun open(): LanguageSettingActivity {
        // navigation starts the activity through the application, so the intent is read from its
        // shadow and the activity is built from it.
        TheRouter.build("setting/language").navigation(app)
        return Robolectric.buildActivity(LanguageSettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun traditionalChineseRelaunchesTheAppInIt() {
        val activity = open()
        assertEquals("当前语言：简体中文", activity.findViewById<TextView>(R.id.tv_current_language).text)
        val list = activity.findViewById<RecyclerView>(R.id.language_vgv)
        // Position 1 is the row expected to hold traditional Chinese; the lookup is null if that
        // row was not laid out, and the non-null assertion then fails.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Lets the confirm dialog's fragment transaction run so the dialog can be found by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("LanguageConfirmDialog")!!
        dialog.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        // Advances the clock 500 ms so work posted with a delay by the confirm runs before the
        // relaunch is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // The relaunch is started from the activity, so its own shadow records the intent.
        val relaunch = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, relaunch.action)
        assertEquals("com.zensatro.livestream.iptv.activity.LaunchActivity", relaunch.component?.className)
        // A freshly opened page reads the saved choice, not the earlier instance's state.
        assertEquals("目前語言：繁體中文", open().findViewById<TextView>(R.id.tv_current_language).text)
    }

    @Test
    fun theNextStartShowsTheUserCentresSettingsRowsInTheSavedLanguage() {
        // The value uses the Android resource qualifier form of the region.
        PreferenceStore(app).putString("user_language_setting", "zh-rTW")
        // the next start's App, made by the system on the package's context, is the application context
        AppContext.context = Instrumentation.newApplication(App::class.java, app.baseContext)
        val center = Robolectric.buildActivity(UserCenterActivity::class.java).setup().get()
        // The settings fragment is looked up only after the setting button is focused and the
        // looper idles.
        center.findViewById<View>(R.id.btn_setting).requestFocus()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("設定", center.findViewById<TextView>(R.id.btn_setting).text)
        val rows = texts(center.supportFragmentManager.findFragmentByTag("SettingFragment")!!.requireView())
        // The message lists every visible text, so a failure shows what was shown instead.
        assertTrue(rows.toString(), rows.contains("開機自啟動"))
    }
}
