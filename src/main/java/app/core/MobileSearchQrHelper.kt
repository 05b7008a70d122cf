package app.core

import android.content.Context
import android.graphics.Bitmap
import java.util.UUID

/**
 * Phone-to-TV search: runs the TV's own search server (SearchMobileSyncServer) and gives the QR
 * code a phone scans to reach it, "http://<LAN address>:<port>/tv/search?sessionId=<session>".
 * The phone posts {"sessionId","keyword"} there; another session gets 409. The server and its
 * session live until release; the next code has new ones.
 */
object MobileSearchQrHelper {
    private var server: SearchMobileSyncServer? = null

    /** Null when the TV has no LAN address or the server can't start (then no code is shown). */
    fun createQrBitmap(context: Context, onKeyword: (String) -> Unit): Bitmap? {
        val ip = NetworkAddressHelper.getBestLocalIp()
        if (ip.isEmpty()) return null
        val running = server?.takeIf { it.isRunning() }
        val current = if (running != null) {
            running.apply { updateKeywordCallback(onKeyword) }
        } else {
            // port 0: the system picks a free port, which the code carries
            val started = SearchMobileSyncServer(0, UUID.randomUUID().toString().replace("-", ""), onKeyword)
            if (!started.start()) return null
            started
        }
        server = current
        val port = current.serverSocket?.localPort ?: return null
        val size = context.resources.displayMetrics.widthPixels / 8
        return QrCodeEncoder.createQrBitmap("http://$ip:$port/tv/search?sessionId=${current.sessionId}", size)
    }

    fun release() {
        server?.stop()
        server = null
    }
}
