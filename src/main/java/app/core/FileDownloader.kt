package app.core

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 文件下载：on OkHttp's threads, into path/fileName. The listener hears on the main thread: progress
 * in whole percent (when the server gives the size), then the file's path, or a failure.
 */
class FileDownloader private constructor() {

    interface Listener {
        fun onFailure()
        fun onSuccess(path: String)
        fun onProgress(progress: Int)
    }

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * With [resume], a file left by an earlier try is continued where the server sends a range;
     * otherwise the file is written anew and a failed download leaves none.
     */
    fun download(url: String, path: String, fileName: String, listener: Listener, resume: Boolean) {
        val file = File(path, fileName)
        val request = Request.Builder().url(url)
        if (resume && file.exists()) request.header("Range", "bytes=${file.length()}-")
        client.newCall(request.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                fail(file, resume, listener)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use { save(it, file, listener) }
                    mainHandler.post { listener.onSuccess(file.path) }
                } catch (e: IOException) {
                    fail(file, resume, listener)
                }
            }
        })
    }

    private fun save(response: Response, file: File, listener: Listener) {
        if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
        val body = response.body() ?: throw IOException("no body")
        val append = response.code() == 206
        var written = if (append) file.length() else 0L
        val total = if (body.contentLength() > 0) written + body.contentLength() else -1L
        var reported = -1
        file.parentFile?.mkdirs()
        body.byteStream().use { input ->
            FileOutputStream(file, append).use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val count = input.read(buffer)
                    if (count < 0) break
                    output.write(buffer, 0, count)
                    written += count
                    val progress = if (total > 0) (written * 100 / total).toInt() else -1
                    if (progress > reported) {
                        reported = progress
                        mainHandler.post { listener.onProgress(progress) }
                    }
                }
            }
        }
    }

    private fun fail(file: File, resume: Boolean, listener: Listener) {
        if (!resume) file.delete()
        mainHandler.post { listener.onFailure() }
    }

    companion object {
        val instance: FileDownloader by lazy { FileDownloader() }
    }
}
