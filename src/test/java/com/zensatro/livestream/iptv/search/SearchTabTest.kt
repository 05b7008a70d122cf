/*
 * Drives the search tab inside a hosted main screen against the stub server. It covers keyword
 * search, opening results, Back, the empty-result group, voice input through a recognizer or the
 * system voice screen, and keywords posted from a phone. Each test gets the tab from
 * MainScreenHost.show, brings up the SearchFragment child with openSearch, then types or injects a
 * keyword. It waits on the stub rule until the result grid fills, then checks item names or the
 * activity that was started. The rule's waitUntil and runFor advance the app's asynchronous work,
 * and the order of steps inside a test matters: for example, the callback is set before Back is
 * pressed so that the reset is recorded.
 */
package com.zensatro.livestream.iptv.search

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.FragmentSearchNewBinding
import app.core.HttpConfig
import app.core.SearchFragment
import app.core.SearchHomeFragment
import app.core.SelectionListener
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zensatro.livestream.iptv.testing.MainScreenHost
import com.zensatro.livestream.iptv.testing.StubServerRule
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast

/** The search tab (menu tab 0) against the replacement server: explore, keyword, voice, phone. */
@RunWith(RobolectricTestRunner::class)
class SearchTabTest {
    @get:Rule
    val stub = StubServerRule()

    /** The main screen opens the search page of its search tab (MainActivity.updateSearchVisibility). */
    private fun openSearch(tab: SearchHomeFragment): FragmentSearchNewBinding {
        // Swaps the search page into the tab's child fragments, as the main screen does; the wait
        // on the next line covers the asynchronous transaction.
        tab.updateSearchVisibility()
        stub.waitUntil { (tab.childFragmentManager.findFragmentByTag("SearchFragment") as? SearchFragment)?.isResumed == true }
        // bind wraps the view the fragment already inflated, so the binding's views are the ones
        // on screen and not fresh copies.
        return FragmentSearchNewBinding.bind(tab.childFragmentManager.findFragmentByTag("SearchFragment")!!.requireView())
    }

    /**
     * childCount counts laid-out children only, not adapter items, so results scrolled out of the
     * grid are not listed.
     */
    private fun names(grid: RecyclerView): List<String> =
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }

    @Test
    fun exploreShowsFirstThenAWordListsItsMatchesAndOkOpensOne() {
        // Signed in before the tab is shown, so its first requests already carry the session.
        stub.signIn()
        val (host, tab) = MainScreenHost.show(SearchHomeFragment())
        val explore = tab.childFragmentManager.findFragmentByTag("ExploreFragment")!!
        val recommended = explore.requireView().findViewById<RecyclerView>(R.id.grid_view)
        // Explore must fill its grid before the search page is opened, which proves it is shown
        // first.
        stub.waitUntil { recommended.childCount > 0 }

        val search = openSearch(tab)
        search.searchEdit.setText("长夜")
        // setText alone starts nothing; the IME search action is what submits the keyword.
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        stub.waitUntil { search.gridSearchContent.childCount > 0 }
        assertEquals(listOf("长夜行动"), names(search.gridSearchContent))

        search.gridSearchContent.getChildAt(0).performClick()
        stub.waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val started = shadowOf(host).nextStartedActivity
        assertEquals("com.zensatro.livestream.iptv.player.vod.VodActivity", started.component!!.className)
        // The clicked result's id travels as the long extra "cid"; the 0 default makes a missing
        // extra fail the check.
        assertEquals(1001L, started.getLongExtra("cid", 0))
        stub.runFor(1)
        // runFor lets the click's report reach the server, then the test reads the stub's own
        // counter for that item and expects a count of 2.
        assertTrue(stub.call("GET", "/v3/api/uploadSearchPlay/d1001", null, null).contains("\"count\":2"))

        // channels play live
        search.searchEdit.setText("卫视")
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waits for exactly three names rather than any children, because the grid still holds the
        // previous search's single row until the new results arrive.
        stub.waitUntil { names(search.gridSearchContent).size == 3 }
        search.gridSearchContent.getChildAt(1).performClick()
        assertEquals("com.zensatro.livestream.iptv.activity.LiveActivity", shadowOf(host).nextStartedActivity.component!!.className)

        // Back on the results (search bar shown) returns to the menu
        val mainScreen = mutableListOf<String>()
        // Registered before Back so that onReset and onIndexChanged append to the list in the
        // order the tab calls them.
        tab.setFragmentCallback(object : SelectionListener {
            override fun onIndexChanged(index: Int) { mainScreen += "tab$index" }
            override fun onReset() { mainScreen += "menu" }
        })
        // Focus is put in the results grid first so that Back is handled from the results, with
        // the search bar shown.
        search.gridSearchContent.requestFocus()
        host.press(KeyEvent.KEYCODE_BACK)
        assertEquals(listOf("menu"), mainScreen)

        // no match: the empty group, whose button goes to the home tab
        search.searchEdit.setText("没有这部片")
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The explore button becoming visible signals that the empty group replaced the grid,
        // which the next line confirms is gone.
        stub.waitUntil { search.btnGoExplore.visibility == View.VISIBLE }
        assertEquals(View.GONE, search.gridSearchContent.visibility)
        search.btnGoExplore.performClick()
        // The button adds "tab0" after the earlier "menu", so the whole list also proves that it
        // switches to tab index 0.
        assertEquals(listOf("menu", "tab0"), mainScreen)
    }

    @Test
    fun aSearchTheServerCantAnswerShowsTheEmptyGroup() {
        stub.signIn()
        val search = openSearch(MainScreenHost.show(SearchHomeFragment()).second)
        // The base URL is redirected after the page is open, to a local port the test relies on
        // nobody answering, so only the search request itself fails.
        System.setProperty(HttpConfig.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        search.searchEdit.setText("长夜")
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        stub.waitUntil { search.btnGoExplore.visibility == View.VISIBLE }
        assertEquals(View.GONE, search.gridSearchContent.visibility)
        // A failed search still leaves the field focusable, so the user can type again.
        assertTrue(search.searchEdit.isFocusable)
    }

    @Test
    fun aVoiceResultFillsTheFieldAndSearches() {
        val app = RuntimeEnvironment.getApplication()
        // Voice search needs RECORD_AUDIO, and a service answering
        // RecognitionService.SERVICE_INTERFACE makes a speech recognizer available on this device.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val service = ComponentName("com.example.speech", "com.example.speech.Recognizer")
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        // Lets the package manager changes settle before the screen is built.
        stub.runFor(1)

        // signed out, the main screen's voice key opens the search page listening
        val search = openSearch(MainScreenHost.show(SearchHomeFragment()).second)
        // runCatching keeps the wait polling while no recognizer has been created yet, because the
        // shadow call can fail until one exists.
        stub.waitUntil { runCatching { ShadowSpeechRecognizer.getLatestSpeechRecognizer() }.getOrNull() != null }
        val heard = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("海港")) }
        // Delivers the bundle as if speech had been recognized; its single candidate should fill
        // the field and run a search.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard)
        stub.waitUntil { search.gridSearchContent.childCount > 0 }
        assertEquals("海港", search.searchEdit.text.toString())
        assertEquals(listOf("海港喜事"), names(search.gridSearchContent))
    }

    @Test
    fun withoutARecognitionServiceTheSystemVoiceScreenAnswersOrAToastSaysThereIsNone() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // No recognition service is registered here, so opening the page should end in the toast
        // instead of a listening recognizer.
        stub.runFor(1)
        val (host, tab) = MainScreenHost.show(SearchHomeFragment())
        val search = openSearch(tab)
        stub.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("当前设备不支持语音搜索", ShadowToast.getTextOfLatestToast())

        val voiceScreen = ComponentName("com.example.speech", "com.example.speech.VoiceActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(voiceScreen)
        // CATEGORY_DEFAULT is required for an activity to receive an implicit startActivity
        // intent, so without it the voice screen would not resolve.
        shadowOf(app.packageManager).addIntentFilterForActivity(voiceScreen,
            IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        stub.runFor(1)
        // With the voice screen now registered, the voice icon launches it for a result; the next
        // lines capture that request and answer it.
        search.ivVoiceSearch.performClick()
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        // Answers the request with RESULT_OK and one spoken candidate in EXTRA_RESULTS, which
        // should run a search for that word.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("迷雾")))
        stub.waitUntil { search.gridSearchContent.childCount > 0 }
        assertEquals(listOf("迷雾之城"), names(search.gridSearchContent))
    }

    @Test
    fun aPhonePostingToTheTvsOwnServerSearchesItsWord() {
        stub.signIn()
        val search = openSearch(MainScreenHost.show(SearchHomeFragment()).second)
        assertEquals(View.VISIBLE, search.layoutMobileQrBlock.visibility)
        // The QR image is read back pixel by pixel and decoded with ZXing to recover the address
        // that the page encodes for a phone.
        val qr = (search.ivMobileQr.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val code = Uri.parse(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text)
        // Only the port and path are taken from the code; the host is forced to loopback so the
        // test reaches the TV's server from inside the JVM.
        val tv = "http://127.0.0.1:${code.port}${code.path}"

        // A body carrying the code's own sessionId is accepted with 200 and its keyword is
        // searched.
        assertEquals(200, post(tv, """{"sessionId":"${code.getQueryParameter("sessionId")}","keyword":"极地"}"""))
        stub.waitUntil { search.gridSearchContent.childCount > 0 }
        assertEquals("极地", search.searchEdit.text.toString())
        // An unknown sessionId is refused with 409, and after the wait the field still holds the
        // earlier keyword.
        assertEquals(409, post(tv, """{"sessionId":"an-old-code","keyword":"海港"}"""))
        stub.runFor(1)
        assertEquals("极地", search.searchEdit.text.toString())
    }

    /**
     * Reading responseCode sends the request and returns the HTTP status; the body is encoded with
     * Kotlin's default UTF-8, and no content type is set.
     */
    private fun post(url: String, body: String): Int {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.responseCode
    }
}
