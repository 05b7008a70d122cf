/*
 * Builds NetCheckActivity against the stub server and reads its visible texts in order. One test
 * expects the title, a known connection type, the local address and a server that answers. The
 * other stops the server first and expects the server line to read 无法连接.
 */
package com.zensatro.livestream.iptv.user

import com.zensatro.livestream.iptv.testing.StubServerRule
import com.zensatro.livestream.iptv.testing.texts
import com.zensatro.livestream.iptv.user.netcheck.NetCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** 网络环境检测 (setting/netCheck): the connection, this device's address, and whether the server answers. */
@RunWith(RobolectricTestRunner::class)
class NetCheckTest {
    @get:Rule
    val stub = StubServerRule()

    private fun lines(): List<String> {
        val page = Robolectric.buildActivity(NetCheckActivity::class.java).setup().get()
        val root = page.findViewById<android.view.View>(android.R.id.content)
        // A line still ending in 检测中… is a check not yet finished, so reading any earlier could
        // catch that placeholder instead of a result.
        stub.waitUntil { texts(root).none { it.endsWith("检测中…") } }
        return texts(root)
    }

    @Test
    fun showsTheConnectionTheAddressAndTheServerAnswering() {
        val lines = lines()
        assertEquals("网络环境检测", lines[0])
        // The first argument is the failure message, so a failing run prints the actual line; a
        // connection type of 未知 fails the test.
        assertTrue(lines[1], lines[1].startsWith("连接类型：") && !lines[1].endsWith("未知"))
        assertTrue(lines[2], lines[2].startsWith("本机地址："))
        assertEquals("服务器：可以连接", lines[3])
    }

    @Test
    fun aServerThatDoesNotAnswerIsShownUnreachable() {
        stub.server.stop()
        assertEquals("服务器：无法连接", lines()[3])
    }
}
