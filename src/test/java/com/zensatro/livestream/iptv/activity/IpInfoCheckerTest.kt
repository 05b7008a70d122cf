package com.zensatro.livestream.iptv.activity

import app.core.IpInfoChecker
import app.core.RequestHeaders
import com.zensatro.livestream.iptv.testing.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start's IP check asks the configured server, never the host the code names, and the answer goes into the request headers. */
@RunWith(RobolectricTestRunner::class)
class IpInfoCheckerTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun theServersAnswerFillsTheCountryAndCityHeaders() {
        val app = RuntimeEnvironment.getApplication()
        RequestHeaders.cachedHeaders.clear()
        IpInfoChecker.check("https://api.tvservice.example/mobile/ipinfo/city", app, "official")
        stub.waitUntil { RequestHeaders.buildHeaders(app)["countryCode"] != "unknown" }
        assertEquals("SG", RequestHeaders.buildHeaders(app)["countryCode"])
        assertEquals("Singapore", RequestHeaders.buildHeaders(app)["cityCode"])
    }
}
