/*
 * Helpers for video-on-demand playback: choosing a line, recognising Cantonese, xsj and index_cde
 * playlist sources, and sizing episode pages. It also lists playback speeds and reports watch
 * history. Line checks read only the name, line and purl fields of VodInfoData.Videos.
 * reportHistoryGlobal keeps its two in-flight report jobs in top-level vars shared by every
 * caller.
 */
package app.core

import com.zensatro.livestream.iptv.common.bean.VodInfoData
import com.zensatro.livestream.iptv.common.model.bean.VodSpeedItemBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Each var holds the latest report job of its kind, and a job clears it only while it is still the
 * stored one.
 */
var recordDianboJob: Job? = null;
var recordPlayJob: Job? = null;

/**
 * Matches only an exact, case-sensitive line of "xsj".
 */
fun isXsjLine(videos: VodInfoData.Videos?): Boolean {
    if (videos == null) {
        return false
    } else {
        return "xsj" == videos.line
    }
}


/**
 * 选择优先播放线路的第一条视频。
 *
 * @param videos 可选线路视频列表
 * @param fallback 首选线路为空时使用的默认视频
 * @return 播放使用的视频
 *
 * - 判断点 1：遍历中查找 `purl` 非空且属于粤语视频的线路，命中时作为首选线路。
 * - 判断点 2：最终选择首选线路；若没有有效首选线路，则回退到 [fallback]。
 */
fun findPreferredVideo(videos: List<VodInfoData.Videos>?, fallback: VodInfoData.Videos?): VodInfoData.Videos? {
    val preferred = videos?.let {
        // null/empty 时直接保持 fallback。
        it.firstOrNull { video -> (video.purl?.isNotEmpty() == true) && isCantoneseVideo(video) }
    }

    // A non-empty list with no Cantonese entry that has a purl also falls back.
    return preferred ?: fallback
}

/**
 * Cantonese is detected from the purl substring "10007", Chinese markers in name or line, or a
 * name equal to "cantonese" ignoring case.
 */
fun isCantoneseVideo(videos: VodInfoData.Videos?): Boolean {
    if (videos == null) {
        return false
    }
    if ((videos.purl ?: "").contains("10007")) {
        return true
    }

    val name = videos.name.orEmpty()
    val line = videos.line.orEmpty()

    // "cantonese" must be the whole name, while the Chinese markers may appear anywhere in name or
    // line.
    return name.contains("粤语") || name.contains("粵語") || name.contains("粤") || name.contains("粵")
            || name.contains("广东话") || name.contains("廣東話") || line.contains("粤语") || line.contains("粵語")
            || line.contains("粤") || line.contains("粵") || name.equals("cantonese", ignoreCase = true)
}

/**
 * Values 0..100 give 10, 101..300 give 20 and 301..1000 give 30, so 250 gives 20; negatives and
 * values over 1000 give 50.
 */
fun tierForValue(i: Int): Int = when {
    i in 0..100 -> 10
    i in 101..300 -> 20
    i in 301..1000 -> 30
    else -> 50
}

/**
 * An item is marked selected only when PlayerSpeed.current() equals its rate exactly. The last
 * flag is true only for 1.5X and 2.0X.
 */
fun getSpeedItems(): List<VodSpeedItemBean> {
    return CollectionUtils.asList(
        *arrayOf(
            VodSpeedItemBean(0, "0.5X", 0.5f, PlayerSpeed.current() == 0.5f, false),
            VodSpeedItemBean(1, "0.75X", 0.75f, PlayerSpeed.current() == 0.75f, false),
            VodSpeedItemBean(2, "1X", 1f, PlayerSpeed.current() == 1f, false),
            VodSpeedItemBean(3, "1.25X", 1.25f, PlayerSpeed.current() == 1.25f, false),
            VodSpeedItemBean(4, "1.5X", 1.5f, PlayerSpeed.current() == 1.5f, true),
            VodSpeedItemBean(5, "2.0X", 2f, PlayerSpeed.current() == 2f, true),
        )
    )
}

/**
 * Starts two independent fire-and-forget reports of the same body on AppCoroutineScope. Each runs
 * its network call on the default dispatcher and only prints its failures.
 */
fun reportHistoryGlobal(
    requestBody: RequestBody
) {
    var exceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
            }
        }
    recordDianboJob = AppCoroutineScope.launch(exceptionHandler) {
        withContext(AppDispatchers.getDefaultDispatcher()) {
            ApiRegistry.getAltApi().recordDianbo(requestBody)
        }
        // Clears the shared reference only if it still points to this job, so a report started by
        // a later call keeps its entry.
        if (recordDianboJob === coroutineContext[Job]) {
            recordDianboJob?.cancel()
            recordDianboJob = null
        }
    }

    recordPlayJob = AppCoroutineScope.launch(
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
            }
        }
    ) {
        withContext(AppDispatchers.getDefaultDispatcher()) {
            ApiRegistry.getMainApi().recordPlay(requestBody)
        }
        if (recordPlayJob === coroutineContext[Job]) {
            recordPlayJob?.cancel()
            recordPlayJob = null
        }
    }
}

/**
 * True only for a non-empty URL containing "index_cde.m3u8".
 */
fun isIndexM3u8(url: String?):Boolean{
    if (url == null || url.isEmpty()) {
        return false
    }
    if (url.contains("index_cde.m3u8")){
        return true
    }
    return false
}

/** Episodes per page of the range row: 10 up to 100 episodes, 20 up to 300, 30 up to 1000, else 50. */
fun Int.calcEpisodePageSize(): Int = tierForValue(this)
