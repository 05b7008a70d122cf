/*
 * Checks LogReport's two-press flow with StubServerRule standing in for the server. The first
 * startCollect starts capturing the device log to logFilePath and shows a toast. The second stops
 * the capture, uploads the file and shows a success toast. The test then reads the stub server's
 * copy of the upload.
 */
package app.core

import com.zensatro.livestream.iptv.testing.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The log row: the first press captures the device log, the second stops and uploads it. */
@RunWith(RobolectricTestRunner::class)
class LogReportTest {
    @get:Rule
    val session = StubServerRule()

    @Test
    fun secondPressUploadsTheCapturedLogToTheServer() {
        LogReport.startIfEnabled() // never switched on: nothing starts
        assertFalse(LogReport.collecting)

        LogReport.instance.startCollect()
        // Waits until collecting is on and the log file has content, so the second press has
        // something to upload.
        session.waitUntil { LogReport.collecting && File(LogReport.logFilePath).length() > 0 }
        assertEquals("开始记录日志，再次点击停止并上传", ShadowToast.getTextOfLatestToast())

        LogReport.instance.startCollect()
        session.waitUntil { ShadowToast.getTextOfLatestToast() == "日志上传成功" }
        assertFalse(LogReport.collecting)
        // Exactly one log was uploaded, and it begins with the device log's header line.
        assertTrue(session.server.uploadedLogs().single().toFile().readText().startsWith("--------- beginning of main"))
    }
}
