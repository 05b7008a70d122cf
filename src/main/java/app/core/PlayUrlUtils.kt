package app.core

import android.content.Context
import com.zensatro.livestream.iptv.common.bean.VodInfoData
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/*
 * The VOD page's play-address helpers and settings.
 */

object PlayUrlUtils {
    /** A CDN index address (index_cde.m3u8) redirects to the stream, which the player is given. */
    fun needResolve(videos: VodInfoData.Videos): Boolean = isIndexM3u8(videos.purl)

    fun isResolvableUrl(url: String?): Boolean = url?.startsWith("http") == true
}

class UrlResolver {
    /** The address the url redirects to, asked off the main thread for at most 5 s; else the url. */
    fun resolve(context: Context, url: String): String {
        val task = FutureTask {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "HEAD"
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.responseCode
                connection.url.toString()
            } finally {
                connection.disconnect()
            }
        }
        thread { task.run() }
        return try {
            task.get(5, TimeUnit.SECONDS)
        } catch (e: Exception) {
            url
        }
    }
}

object PlayerConfig {
    /** The channel switch NO_LINE_NOTICE: tell the user when a title has no VIP line. */
    fun isNoLineNoticeEnabled(): Boolean = ChannelConfig.flag("NO_LINE_NOTICE")
}

/** The line chosen for the title playing and how often it changed, for the play log. */
object PlayStatsHelper {
    private var lineChanges = 0

    fun reset() {
        lineChanges = 0
    }

    fun onLineSelected(videos: VodInfoData.Videos?) {
        lineChanges++
        AppLogger.d("VodPlay", "line ${videos?.name} (${videos?.lid}), change $lineChanges")
    }
}

/**
 * The clip the VOD page loops while a title loads: downloaded once into the app's files from the
 * channel setting LOADING_ANIM_URL (none set: no clip).
 */
class LoadingAnimManager private constructor() {
    companion object {
        private val instance = LoadingAnimManager()

        fun getInstance() = instance
    }

    private fun file(context: Context) = File(context.filesDir, "vod_loading.mp4")

    fun getVideoPath(context: Context): String? = file(context).takeIf { it.length() > 0 }?.path

    fun download(context: Context) {
        val url = ChannelConfig.value("LOADING_ANIM_URL")
        if (url.isEmpty()) return
        val target = file(context)
        thread {
            try {
                val part = File(target.path + ".part")
                URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                part.renameTo(target)
            } catch (e: Exception) {
                AppLogger.d("VodPlay", "loading clip download failed: $e")
            }
        }
    }
}
