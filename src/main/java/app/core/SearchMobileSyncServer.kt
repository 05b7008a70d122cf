/*
 * Small blocking HTTP server that receives search keywords from network clients and hands them to
 * keywordCallback on the Android main thread. start binds on all interfaces and spawns one daemon
 * thread that accepts and serves connections one at a time. Each request is parsed by hand
 * (request line, headers, then a Content-Length body), answered with a JSON status, and the socket
 * is closed. Only POST to a path ending in /tv/search is accepted, and a sessionId in the body
 * that differs from this server's yields 409. The running flag is shared by start, stop and the
 * accept loop.
 */
package app.core

import android.os.Handler
import android.os.Looper
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

class SearchMobileSyncServer(
    val port: Int,
    val sessionId: String,
    var keywordCallback: (String) -> Unit,
) {
    companion object {
        private const val TAG = "SearchMobileSync"
    }

    val running = AtomicBoolean(false)
    val mainHandler = Handler(Looper.getMainLooper())

    var serverSocket: ServerSocket? = null
    var serverThread: Thread? = null

    fun start(): Boolean {
        // A second start while already running returns true without binding again.
        if (!running.compareAndSet(false, true)) {
            return true
        }
        return try {
            val socket = ServerSocket().apply {
                reuseAddress = true
                // At most 8 pending connections are queued; a bind failure, such as a port already
                // in use, is caught below.
                bind(InetSocketAddress("0.0.0.0", port), 8)
            }
            serverSocket = socket
            serverThread = Thread(
                {
                    acceptConnections()
                },
                "SearchMobileSyncServer",
            ).apply {
                isDaemon = true
                start()
            }
            Logger.debugWithTag(TAG, "started on 0.0.0.0:$port sessionId=$sessionId")
            true
        } catch (ex: Exception) {
            Logger.debugWithTag(TAG, "start failed: $ex")
            // Reset so that a later start can try again.
            running.set(false)
            serverSocket?.close()
            serverSocket = null
            false
        }
    }

    fun stop() {
        // running is cleared before closing, so the accept error caused by the close is not logged
        // and the loop exits.
        running.set(false)
        try {
            serverSocket?.close()
        } catch (_: Exception) {
        } finally {
            serverSocket = null
            serverThread = null
        }
    }

    fun updateKeywordCallback(callback: (String) -> Unit) {
        keywordCallback = callback
    }

    fun isRunning(): Boolean = running.get()

    fun acceptConnections() {
        // Serial: each client is served completely before the next accept.
        while (running.get()) {
            val client = try {
                serverSocket?.accept()
            } catch (ex: Exception) {
                if (running.get()) {
                    Logger.debugWithTag(TAG, "accept error: $ex")
                }
                null
            } ?: continue
            try {
                handleClient(client)
            } catch (ex: Exception) {
                Logger.debugWithTag(TAG, "handleClient: $ex")
            } finally {
                try {
                    client.close()
                } catch (_: Exception) {
                }
            }
        }
    }

    fun handleClient(socket: Socket) {
        // An 8 second read timeout keeps a silent client from blocking the single accept thread
        // forever; the timeout error is caught by the accept loop.
        socket.soTimeout = 8000
        val input = BufferedInputStream(socket.getInputStream())
        // An empty stream gives null, and the connection is dropped without a response.
        val requestLine = readLine(input) ?: return
        val parts = requestLine.split(" ")
        if (parts.size < 2) return
        val method = parts[0]
        val path = normalizePath(parts[1])

        var contentLength = 0
        while (true) {
            val headerLine = readLine(input) ?: break
            if (headerLine.isEmpty()) {
                break
            }
            val lower = headerLine.lowercase(Locale.ROOT)
            if (lower.startsWith("content-length:")) {
                // The last Content-Length header wins; a non-numeric value counts as 0, so the
                // body is skipped.
                contentLength = lower.substringAfter(":").trim().toIntOrNull() ?: 0
            }
        }

        val body = readBody(input, contentLength)
        val output = socket.getOutputStream()

        if (method.equals("POST", ignoreCase = true) && path == "/tv/search") {
            val parsed = parseKeywordBody(body)
            val keyword = parsed.keyword
            if (keyword.isNotBlank()) {
                Logger.debugWithTag(TAG, "keyword received: $keyword")
                // The callback runs later on the main thread, so its errors are only logged,
                // because the 200 has already been written.
                mainHandler.post {
                    try {
                        keywordCallback.invoke(keyword)
                    } catch (ex: Exception) {
                        Logger.debugWithTag(TAG, "onKeyword error: $ex")
                    }
                }
                writeResponse(output, 200, """{"code":0,"msg":"ok"}""")
            } else if (parsed.sessionMismatch) {
                writeResponse(output, 409, """{"code":409,"msg":"session expired"}""")
            } else {
                writeResponse(output, 400, """{"code":400,"msg":"invalid body"}""")
            }
        } else {
            Logger.debugWithTag(TAG, "not found method=$method path=$path")
            writeResponse(output, 404, """{"code":404,"msg":"not found"}""")
        }
        output.flush()
    }

    fun normalizePath(requestPath: String): String {
        // Query strings are dropped and any prefix is ignored, e.g. "/api/tv/search?x=1" becomes
        // "/tv/search".
        val clean = requestPath.substringBefore('?').trim()
        return if (clean.endsWith("/tv/search")) {
            "/tv/search"
        } else {
            clean
        }
    }

    data class ParseResult(
        val keyword: String,
        val sessionMismatch: Boolean = false,
    )

    fun parseKeywordBody(body: String): ParseResult {
        if (body.isBlank()) return ParseResult("")
        return try {
            val json = JSONObject(body)
            val requestSessionId = json.optString("sessionId", "")
            // A missing or empty sessionId is accepted; only a different non-empty value is
            // rejected.
            if (requestSessionId.isNotEmpty() && requestSessionId != sessionId) {
                Logger.debugWithTag(TAG, "session mismatch request=$requestSessionId current=$sessionId")
                ParseResult("", sessionMismatch = true)
            } else {
                val keyword = json.optString("keyword", "").trim()
                ParseResult(keyword)
            }
        } catch (_: Exception) {
            // Invalid JSON gives an empty keyword and therefore a 400.
            ParseResult("")
        }
    }

    /**
     * Reads bytes up to a line feed and drops every carriage return; each byte becomes one char,
     * so non-ASCII bytes are not decoded as UTF-8. At end of stream it returns the partial line,
     * or null if nothing was read.
     */
    fun readLine(input: BufferedInputStream): String? {
        val builder = StringBuilder()
        while (true) {
            val nextByte = input.read()
            if (nextByte < 0) break
            if (nextByte == '\n'.code) {
                return builder.toString()
            }
            if (nextByte != '\r'.code) {
                builder.append(nextByte.toChar())
            }
        }
        return builder.takeIf { it.isNotEmpty() }?.toString()
    }

    /**
     * Reads at most length bytes in chunks of up to 8192; at end of stream it stops early and
     * decodes whatever arrived as UTF-8.
     */
    fun readBody(input: BufferedInputStream, length: Int): String {
        if (length <= 0) return ""
        val collected = ByteArrayOutputStream()
        val chunk = ByteArray(8192)
        var remaining = length
        while (remaining > 0) {
            val read = input.read(chunk, 0, minOf(chunk.size, remaining))
            if (read <= 0) break
            collected.write(chunk, 0, read)
            remaining -= read
        }
        return String(collected.toByteArray(), Charsets.UTF_8)
    }

    fun writeResponse(output: OutputStream, code: Int, body: String) {
        // Any code other than 200, 400 or 409 is labelled Not Found.
        val statusText = when (code) {
            200 -> "OK"
            400 -> "Bad Request"
            409 -> "Conflict"
            else -> "Not Found"
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        val headers = buildString {
            append("HTTP/1.1 $code $statusText\r\n")
            append("Content-Type: application/json; charset=utf-8\r\n")
            // The UTF-8 byte count, not the character count, so multibyte keywords in the body are
            // framed correctly.
            append("Content-Length: ${bytes.size}\r\n")
            append("Connection: close\r\n")
            append("\r\n")
        }.toByteArray(Charsets.UTF_8)
        output.write(headers)
        output.write(bytes)
    }
}
