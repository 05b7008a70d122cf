/*
 * Runs a video-on-demand player page: it loads a title's details, recommendations and watch
 * history, picks an episode and a playable line, publishes them through LiveData and reports
 * progress and play statistics. The id in the inherited startTime (set by setCid) must be set
 * before anything else, since every request and report reads it. Loading follows one path:
 * loadVodInfo stores vodInfo and episodes, then loadVodHistory fills watchHistory and calls
 * restorePlayPosition, which picks the episode and line and posts it to videoLiveData.
 * switchEpisode, switchLine and findNextLine share currentEpisode, currentVideo, episodeNumber,
 * watchHistory and playErrorIds, and all of them need episodes to be loaded first. The onShow and
 * onHide hooks add and remove the title as a favorite.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zensatro.livestream.iptv.common.bean.QiuPianParam
import com.zensatro.livestream.iptv.common.bean.VideoRecommendData
import com.zensatro.livestream.iptv.common.bean.VodInfoData
import com.zensatro.livestream.iptv.common.model.pagedata.WatchHistory
import com.zensatro.livestream.iptv.player.R
import com.zensatro.livestream.iptv.player.bean.IdParams
import com.zensatro.livestream.iptv.player.bean.VodReportHistoryParams
import kotlinx.coroutines.CoroutineExceptionHandler
import okhttp3.RequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil
import kotlin.math.max

/**
 * Inherits startTime, visibleState, delayFinish and the onShow and onHide hooks from
 * PageTimerViewModel; the wrapper functions near the end expose the same members under the names
 * the player page calls.
 */
class VodPlayerViewModel : PageTimerViewModel() {

    /** 当前集 */
    @JvmField
    var currentEpisode: VodInfoData.VideoEpisode? = null

    /** 当前线路 */
    @JvmField
    var currentVideo: VodInfoData.Videos? = null

    /** 点播剧集列表 */
    @JvmField
    var episodes: List<VodInfoData.VideoEpisode>? = null

    /** 收藏请求任务 */
    @JvmField
    var collectJob: Job? = null

    /** 取消收藏请求任务 */
    @JvmField
    var cancelCollectJob: Job? = null

    /** 上报使用的 t_tag 标记 */
    @JvmField
    var tTag: String = ""

    /** 求片结果 */
    @JvmField
    val collectState = MutableLiveData<Boolean>()

    /** 播放失败错误码 */
    @JvmField
    val playErrorCode = MutableLiveData<Int>()

    /** 提示码 */
    @JvmField
    val noticeCode = MutableLiveData<Int>()

    /** 点播推荐剧集 */
    @JvmField
    val recommendData = MutableLiveData<VideoRecommendData>()

    /** 当前线路 */
    @JvmField
    val videoLiveData = MutableLiveData<VodInfoData.Videos>()

    /** 加载状态 */
    @JvmField
    val loadingState = MutableLiveData<Boolean>()

    /** 当前播放记录 */
    @JvmField
    var watchHistory: WatchHistory? = null

    /** 点播详情 */
    @JvmField
    var vodInfo: VodInfoData = VodInfoData()

    /** 播放错误id集合 */
    @JvmField
    val playErrorIds = ArrayList<Long>()

    /** 当前播放集数 */
    @JvmField
    var episodeNumber = 1

    /**
     * Holds the player position in milliseconds that switchLine was given, and -1 when no line
     * switch is under way; switchEpisode puts it back to -1.
     */
    private var switchPosition = -1L

    /**
     * 获取历史记录
     */
    fun loadVodHistory() {
        // The coroutine runs on viewModelScope's main dispatcher, and only the network call moves
        // to IO, so fields and LiveData are written on the main thread.
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiRegistry.altApi.getWatchHistory(startTime)
                }
                if (response.isSuccess) {
                    if (response.responseData != null) {
                        watchHistory = response.responseData
                    }
                }

                // Runs whether or not a history came back, so playback still starts: without a
                // record, the current episodeNumber (1 at first) is used.
                restorePlayPosition()
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    // A failed history request must still pick an episode and line, or the page
                    // would never receive a video.
                    restorePlayPosition()
                }
            }
        }
    }

    /** 续播位置（毫秒） */
    val seekPositionMs: Long
        get() = if (watchHistory == null || watchHistory!!.num != episodeNumber.toLong()) {
            // The stored progress is in seconds and only counts for the same episode; with num 3,
            // episodeNumber 3 and playProgress 125, the result is 125000 ms, and any other episode
            // gets 0.
            0
        } else watchHistory!!.playProgress * 1000

    /** 历史记录中的线路id，无记录时为 -1 */
    val watchHistoryLid: Long
        get() = if (watchHistory == null) -1 else watchHistory!!.lid

    override fun onShow() {
        // A startTime below 1 means no title id has been set, so there is nothing to add to
        // favorites.
        if (startTime < 1) {
            return
        }
        val errorHandler = AddCollectErrorHandler(CoroutineExceptionHandler.Key)
        // 请求进行中则忽略
        val shouldUserCancel = (collectJob != null && collectJob!!.isActive)
        // While an earlier add request is still active, another call is dropped; a finished or
        // failed job lets the next call through.
        if (shouldUserCancel) {
            return
        }
        // An exception in the request goes to AddCollectErrorHandler, which only logs it, so the
        // favorite state and visibleState stay unchanged.
        collectJob = viewModelScope.launch(errorHandler) {
            val response = withContext(Dispatchers.IO) {
                // 新增收藏
                ApiRegistry.altApi.addCollect(ApiRegistry.toJsonBody(IdParams(startTime)))
            }
            if (response.isSuccess) {
                ToastUtil.show(getStringRes(R.string.collect_success))
                vodInfo.isFavorite = true
                // visibleState is the inherited favorite flag that the page reads through
                // getFavoriteState.
                visibleState.value = true
            } else {
                ToastUtil.show(response.msg)
            }
        }
    }

    override fun onHide() {
        // With no title id there is nothing to remove from favorites.
        if (startTime < 1) {
            return
        }
        val errorHandler = CancelCollectErrorHandler(CoroutineExceptionHandler.Key)
        // 请求进行中则忽略
        val shouldUserCancel = (cancelCollectJob != null && cancelCollectJob!!.isActive)
        // Keeps at most one remove request running at a time, the same way onShow guards
        // collectJob.
        if (shouldUserCancel) {
            return
        }
        cancelCollectJob = viewModelScope.launch(errorHandler) {
            val response = withContext(Dispatchers.IO) {
                ApiRegistry.altApi.removeCollection(startTime)
            }
            if (response.isSuccess) {
                ToastUtil.show(getStringRes(R.string.collect_cancel))
                vodInfo.isFavorite = false
                visibleState.value = false
            } else {
                ToastUtil.show(response.msg)
            }
        }
    }

    /**
     * 获取点播详情
     */
    fun loadVodInfo() {
        // Statistics are reset before a new title loads, and the recommendations run as a separate
        // coroutine in parallel with the detail request.
        PlayStatsHelper.reset()
        loadRecommend()
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiRegistry.mainApi.getVodInfo(startTime)
                }
                if (response.isSuccess) {
                    if (response.responseData != null) {
                        vodInfo = response.responseData!!

                        // restorePlayPosition dereferences episodes with !!, so it is only reached
                        // through loadVodHistory when this list has at least one entry.
                        episodes = vodInfo.episodes
                        // Loading is reported as done once detail data arrives, even when the
                        // episode list turns out to be empty.
                        loadingState.setValue(true)
                        if (episodes.isNullOrEmpty()) {
                            notifyPlayFailed()
                        } else {
                            loadVodHistory()
                        }
                        // A usable response ends here; the branches that fall through (null data
                        // or an unsuccessful response) close the page through delayFinish(1000).
                        return@launch
                    }
                    ToastUtil.show("data is null")
                } else {
                    ToastUtil.show(response.responseMsg)
                }

                delayFinish(1000)
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    ToastUtil.show(e.message)
                    delayFinish(1000)
                }
            }
        }
    }

    /**
     * 获取更多推荐
     */
    fun loadRecommend() {
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // 拉取推荐视频
                    ApiRegistry.mainApi.getRecommendVideos(startTime)
                }
                if (response.isSuccess) {
                    if (response.responseData != null) {
                        // A failed or empty recommendation response leaves recommendData
                        // untouched, so observers keep their last value.
                        recommendData.setValue(response.responseData)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) { e.message }
            }
        }
    }

    /**
     * 还原上次位置
     */
    fun restorePlayPosition() {
        // 按上次保存的历史恢复播放位置
        if (!vodInfo.isMove) {
            // 历史记录
            if (watchHistory != null) {
                // When vodInfo.isMove is true the history's episode number is ignored and
                // episodeNumber keeps its current value.
                episodeNumber = watchHistory!!.num.toInt()
            }
        }

        // 选中上次播放的集数
        episodeNumber = max(1, episodeNumber)
        // episodeNumber is 1-based, while the list is 0-based; with 10 episodes and a history num
        // of 12, getOrNull(11) is null and playback falls back to episode 1.
        currentEpisode = episodes!!.getOrNull(episodeNumber - 1)
        if (currentEpisode == null) {
            episodeNumber = 1
            currentEpisode = episodes!![0]
        }
        currentEpisode!!.isChecked = true
        // The detail object records the episode's eporder, which may differ from its position in
        // the list.
        vodInfo.currPlayEpisodeNum = currentEpisode!!.eporder
        // 选中上次播放的线路
        currentVideo = selectLineForEpisode(currentEpisode)
        if (currentVideo == null) {
            return
        }
        // A null line was already reported by selectLineForEpisode through notifyPlayFailed in its
        // own null paths, so only a real line reaches the statistics helper.
        PlayStatsHelper.onLineSelected(currentVideo)
        // 选中者，解除其余线路的焦点
        if (currentEpisode?.videoLine != null) {
            for (line in currentEpisode?.videoLine!!) {
                line.isChecked = false
            }
        }
        currentVideo!!.isChecked = true
        // 先将当前的线路公告出去
        videoLiveData.value = currentVideo!!
        onEpisodeChanged()
    }

    /**
     * 求片
     */
    fun submitErrorReport() {
        // An episode id of 0 is sent when no episode is selected yet.
        val json = ApiRegistry.toJsonBody(
            QiuPianParam(
                startTime,
                if (currentEpisode != null) currentEpisode!!.eid else 0
            )
        )
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiRegistry.mainApi.recordVideoCollection(json)
                }
                if (response.isSuccess) {
                    if (response.responseData != null) {
                        // collectState, also exposed as getReloadEvent, only turns true when the
                        // response carries data; failures leave it unchanged.
                        collectState.setValue(true)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) { e.message }
            }
        }
    }

    /**
     * 点播历史上报
     */
    fun reportProgress(checkFirst: Boolean, currentPosition: Long, duration: Long) {
        if (getCurrentEpisode() == null) {
            return
        }

        // Milliseconds are rounded up to whole seconds: 9200 ms gives 10 and is reported, while
        // 8500 ms gives 9 and is skipped unless checkFirst is true.
        val playTime = ceil((currentPosition / 1000f).toDouble()).toInt()
        // 播放时长不足10秒时不上报
        if (!checkFirst && playTime < 10) {
            return
        }

        // 最后30秒内的进度按结尾处理
        val current = if (currentPosition > duration - 30 * 1000L) {
            max(0L, currentPosition - duration - 30 * 1000L)
        } else {
            currentPosition
        }

        // Positions go out as whole seconds by integer division (95750 ms is sent as 95), and a
        // missing line id is sent as 0.
        reportHistory(
            ApiRegistry.toJsonBody(
                VodReportHistoryParams(
                    getCurrentEpisode()!!.eid,
                    getCurrentEpisode()!!.eid,
                    startTime,
                    currentVideo?.lid ?: 0L,
                    current / 1000,
                    duration / 1000,
                    episodeNumber,
                    vodInfo.picurl ?: "",
                    vodInfo.chname ?: "",
                    vodInfo.name ?: "",
                    vodInfo.language ?: "",
                    vodInfo.vip
                )
            )
        )
    }

    /**
     * 上报播放统计
     *
     * @param isSuccess 是否播放成功
     * @param ecount    卡顿次数
     * @param vodTime   上报的 vod_time
     */
    fun reportPlayQuality(
        isSuccess: Boolean,
        // 卡顿次数
        ecount: Int,
        playBegin: Long,
        playEnd: Long,
        loadBegin: Long,
        loadEnd: Long,
        vodTime: Long
    ) {
        // Every analytics value is a string, so numbers are converted before they go in.
        val params = HashMap<String, String>()
        params["frozen"] = ecount.toString()

        // Times are millisecond timestamps turned into seconds; playBegin 1000 and playEnd 361000
        // give 360.0.
        val itemPlay: Float = (playEnd - playBegin) / 1000f

        val itemBuffer: Float = (loadEnd - loadBegin) / 1000f

        // 判断是否播放成功
        if (isSuccess) {
            // 起播缓冲加载的时长
            params["load_time"] = "" + itemBuffer

            // 播放时长
            params["play_time"] = "$itemPlay"

            // 是谓有效播放【播放时长大于5分钟为有效播放否则为无用播放】
            if (itemPlay >= 300) {
                // 360.0 seconds is at least 300, so that example counts as an effective play.
                params["is_eplay"] = "true"
            } else {
                params["is_eplay"] = "false"
            }
        } else {
            // On failure the buffer time gets a text suffix and play_time is forced to "0", so
            // is_eplay is left out of the event.
            params["load_time"] = itemBuffer.toString() + "播放失败"
            params["play_time"] = "0"
        }

        // 影片名称
        params["content_name"] = if (vodInfo.name != null) vodInfo.name!! else ""
        params["vod_time"] = vodTime.toString()
        // 当前集数
        params["vod_episode"] = episodeNumber.toString()
        params["t_tag"] = tTag

        // c标签
        params["c_tag"] = if (vodInfo.label != null) vodInfo.label!! else ""

        // p标签
        params["p_tag"] = if (vodInfo.customLabel != null) vodInfo.customLabel!! else ""

        // The event is logged on every call, before the 10-second check below.
        Analytics2.logEvent("vod_play", params)

        // With playEnd 8000 and playBegin 1000, itemPlay is 7.0, so the call stops here after
        // logging.
        if (itemPlay < 10) {
            return
        }

        val errorHandler = ReportErrorHandler(CoroutineExceptionHandler.Key)
        viewModelScope.launch(errorHandler) {
            withContext(Dispatchers.IO) {
            }
        }
    }

    /**
     * 上报每次线路点击的Clarity_Type
     *
     * @param definisetype 线路名称
     */
    fun reportLineClick(definisetype: String) {
        val params = HashMap<String, String>()
        // 当前集数
        params["vod_episode"] = episodeNumber.toString() + ""
        params["t_tag"] = tTag

        params["content_name"] = if (vodInfo.name != null) vodInfo.name!! else ""
        params["c_tag"] = if (vodInfo.label != null) vodInfo.label!! else ""
        params["p_tag"] = if (vodInfo.customLabel != null) vodInfo.customLabel!! else ""
        params["definition_type"] = definisetype
        // Logged on each call to switchLine that passes its address check, before the switch
        // itself.
        Analytics2.logEvent("vodroad_click", params)
    }

    /**
     * 播放失败提示
     */
    fun notifyPlayFailed() {
        // Observers of playErrorCode (getErrorState) receive this fixed code whenever an episode
        // or every line lacks a playable address.
        playErrorCode.setValue(1888)
    }

    /**
     * 没有 xsj 线路时的提示
     */
    fun notifyNoLine() {
        // Sent through noticeCode (getCustomizeState) when an episode has only non-xsj lines and
        // PlayerConfig allows the notice.
        noticeCode.setValue(1892)
    }

    /**
     * 用户切换线路后的提示
     */
    fun notifyNoSelection() {
        // Sent through the same noticeCode only when switchLine is called with isUserSelect set.
        noticeCode.setValue(1893)
    }

    /**
     * 选中剧集
     */
    fun switchEpisode(num: Int) {
        // 点击选集
        if (watchHistory == null) {
            // A fresh record is created so that the line id and the episode progress written below
            // have somewhere to go; -1 matches no line.
            watchHistory = WatchHistory()
            watchHistory!!.lid = if (currentVideo == null) -1 else currentVideo!!.lid
        }
        // Failed lines are tracked per episode, so a new episode starts with every line allowed
        // again.
        playErrorIds.clear()
        switchPosition = -1L
        episodes?.let {
            // num is a 1-based list position; an out-of-range num changes nothing beyond the
            // cleared error list and switch position.
            val pos = num - 1
            it.getOrNull(pos)?.let { episode ->
                currentEpisode?.isChecked = false
                currentEpisode = episode
                currentEpisode?.isChecked = true
                // From here episodeNumber follows the episode's eporder and not the num that was
                // passed in.
                episodeNumber = currentEpisode!!.eporder
                vodInfo.currPlayEpisodeNum = episodeNumber
                // 选择该集的播放线路
                currentVideo = selectLineForEpisode(currentEpisode)
                if (currentVideo == null) {
                    // With no playable line, the new episode stays selected but the history and
                    // videoLiveData are left as before.
                    return@let
                }
                // Resetting progress with the matching episode number makes seekPositionMs return
                // 0, so the new episode starts from the beginning.
                watchHistory?.playProgress = 0L
                watchHistory?.num = episodeNumber.toLong()
                if (currentEpisode?.videoLine != null) {
                    for (line in currentEpisode?.videoLine!!) {
                        line.isChecked = false
                    }
                }
                PlayStatsHelper.onLineSelected(currentVideo)
                currentVideo!!.isChecked = true
                videoLiveData.value = currentVideo!!
                onEpisodeChanged()
            }
        }
    }

    /**
     * 选中线路
     */
    fun switchLine(video: VodInfoData.Videos?, msDuration: Long, isUserSelect: Boolean): Boolean {
        // A line without an address is refused, and the current line stays selected.
        if (video == null || video.purl.isNullOrEmpty()) {
            notifyPlayFailed()
            return false
        }
        reportLineClick(video.name)
        if (currentEpisode?.videoLine != null) {
            for (line in currentEpisode?.videoLine!!) {
                line.isChecked = false
            }
        }
        currentVideo = video
        // Despite the parameter name, msDuration is the player position the new line should resume
        // at.
        switchPosition = msDuration
        PlayStatsHelper.onLineSelected(video)
        video.isChecked = true
        // Writing the line id into the history makes later calls to selectLineForEpisode prefer
        // this line.
        watchHistory?.lid = video.lid
        if (watchHistory?.num == episodeNumber.toLong()) {
            // Storing whole seconds lets seekPositionMs return the resume point; 95750 ms is
            // stored as 95 and read back as 95000.
            watchHistory?.playProgress = msDuration / 1000L
        }
        videoLiveData.value = video
        if (isUserSelect) {
            notifyNoSelection()
        }
        onEpisodeChanged()
        return true
    }

    /**
     * 标记当前线路播放失败，并记录错误id
     */
    fun markCurrentLinePlayError() {
        // Flagged lines are skipped by findNextLine, because their ids stay in playErrorIds until
        // switchEpisode or onCleared clears the list.
        currentVideo?.let {
            it.isPlayError = true
            playErrorIds.add(it.lid)
        }
    }

    /**
     * 在当前集中查找优先播放的线路，首个有地址的 xsj 线路优先
     */
    fun findPlayableLine(): VodInfoData.Videos? {
        val episode = currentEpisode ?: return null
        val lines = episode.videoLine ?: return null
        var firstHasUrl: VodInfoData.Videos? = null
        for (line in lines) {
            // Only a line that has an address and passes isXsjLine is taken as the hint, and the
            // first match in list order wins; with none, the hint is null.
            if (!line.purl.isNullOrEmpty() && isXsjLine(line)) {
                firstHasUrl = line
                break
            }
        }
        return findPreferredVideo(lines, firstHasUrl)
    }

    fun selectLineForEpisode(episode: VodInfoData.VideoEpisode?): VodInfoData.Videos? {
        if (episode == null) {
            notifyPlayFailed()
            return null
        }
        // The source list may hold lines without an address, which the loop below drops.
        val sourceLines = episode.videoLine
        if (sourceLines.isNullOrEmpty()) {
            notifyPlayFailed()
            return null
        }

        val lines = ArrayList<VodInfoData.Videos>()
        var historyLine: VodInfoData.Videos? = null
        var xsjLine: VodInfoData.Videos? = null
        var fallbackLine: VodInfoData.Videos? = null
        var trialLine: VodInfoData.Videos? = null
        val historyLid = watchHistoryLid

        for (line in sourceLines) {
            if (line.purl.isNullOrEmpty()) {
                continue
            }
            // pos is the line's index in the filtered list, not in the source list.
            line.pos = lines.size
            lines.add(line)

            // When more than one line has the history's lid, the last match wins.
            if (historyLid == line.lid) {
                historyLine = line
            }

            // Trial lines are kept apart and never count as xsj or fallback candidates.
            if (TrialViewManager.isTrialUrl(line.purl)) {
                if (trialLine == null) {
                    trialLine = line
                }
                continue
            }

            if (isXsjLine(line)) {
                if (xsjLine == null) {
                    xsjLine = line
                }
            } else if (fallbackLine == null) {
                fallbackLine = line
            }
        }

        if (lines.isEmpty()) {
            notifyPlayFailed()
            return null
        }

        // The episode object is changed in place, so every later reader of videoLine, including
        // findNextLine, sees only lines that have an address.
        episode.videoLine = lines
        // For lines [A without address, B xsj, C other] and no history line, lines becomes [B, C]
        // and pickDefaultLine returns B.
        val firstHasUrl = if (historyLine != null) {
            pickFallbackLine(xsjLine, fallbackLine, historyLine, trialLine)
        } else {
            pickDefaultLine(xsjLine, fallbackLine, trialLine)
        }
        return findPreferredVideo(lines, firstHasUrl)
    }

    /**
     * 有历史线路时选择播放线路
     */
    fun pickFallbackLine(
        xsjLine: VodInfoData.Videos?,
        fallbackLine: VodInfoData.Videos?,
        historyLine: VodInfoData.Videos?,
        trialLine: VodInfoData.Videos?
    ): VodInfoData.Videos? {
        // The notice setting is read up front but is only used when the episode has no xsj line.
        val noticeEnabled = PlayerConfig.isNoLineNoticeEnabled()
        if (trialLine != null) {
            // With any trial line present, the history line is kept only if it is itself a trial
            // line; otherwise the first trial line is used.
            return if (TrialViewManager.isTrialUrl(historyLine?.purl)) historyLine else trialLine
        }
        if (xsjLine != null && fallbackLine == null) {
            return if (isXsjLine(historyLine)) historyLine else xsjLine
        }
        if (xsjLine == null && fallbackLine != null) {
            if (noticeEnabled) {
                notifyNoLine()
            }
            // With only non-xsj lines, the first of them is returned even when the history points
            // to a different one.
            return fallbackLine
        }
        if (xsjLine != null && fallbackLine != null) {
            // With both kinds present, the history line is kept only if it is an xsj line, which
            // keeps playback on an xsj line.
            return if (isXsjLine(historyLine)) historyLine else xsjLine
        }
        return null
    }

    /**
     * 无历史线路时选择播放线路
     */
    fun pickDefaultLine(
        xsjLine: VodInfoData.Videos?,
        fallbackLine: VodInfoData.Videos?,
        trialLine: VodInfoData.Videos?
    ): VodInfoData.Videos? {
        // Without a history line the choice runs trial first, then xsj, then any other line; null
        // only when all three are null.
        if (trialLine != null) {
            return trialLine
        }
        if (xsjLine != null && fallbackLine == null) {
            return xsjLine
        }
        if (xsjLine == null && fallbackLine != null) {
            if (PlayerConfig.isNoLineNoticeEnabled()) {
                notifyNoLine()
            }
            return fallbackLine
        }
        if (xsjLine != null && fallbackLine != null) {
            return xsjLine
        }
        return null
    }

    fun findNextLine(): VodInfoData.Videos? {
        val episode = currentEpisode ?: return null
        // Once as many lines have failed as the episode holds, there is nothing left to try and
        // null is returned.
        if (playErrorIds.size == episode.videoLine.size) {
            return null
        }
        val lines = ArrayList<VodInfoData.Videos>()
        var xsjLine: VodInfoData.Videos? = null
        var fallbackLine: VodInfoData.Videos? = null
        for (line in episode.videoLine) {
            // Lines that already failed are skipped; trial lines are not separated here as they
            // are in selectLineForEpisode.
            if (playErrorIds.contains(line.lid)) {
                continue
            }
            lines.add(line)
            if (isXsjLine(line)) {
                if (xsjLine == null) {
                    xsjLine = line
                }
            } else if (fallbackLine == null) {
                fallbackLine = line
            }
        }
        // For lines [B xsj, C other] with B failed, only C is left, so C is both the remaining
        // list and the hint.
        val firstHasUrl = if (xsjLine != null) xsjLine else fallbackLine
        return findPreferredVideo(lines, firstHasUrl)
    }

    override fun onCleared() {
        super.onCleared()
        // The error ids go away with the view model, so a recreated page starts with every line
        // allowed.
        playErrorIds.clear()
    }

    fun onEpisodeChanged() {}

    fun getCurrentEpisode(): VodInfoData.VideoEpisode? {
        return currentEpisode
    }

    fun getCurrentVideo(): VodInfoData.Videos? {
        return currentVideo
    }

    fun setTTag(tTag: String) {
        this.tTag = tTag
    }

    fun getCollectState(): MutableLiveData<Boolean> {
        return collectState
    }

    fun getPlayErrorCode(): MutableLiveData<Int> {
        return playErrorCode
    }

    fun getNoticeCode(): MutableLiveData<Int> {
        return noticeCode
    }

    fun getRecommendData(): MutableLiveData<VideoRecommendData> {
        return recommendData
    }

    fun getVideoLiveData(): MutableLiveData<VodInfoData.Videos> {
        return videoLiveData
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        return loadingState
    }

    fun getVodInfo(): VodInfoData {
        return vodInfo
    }

    // The player page's names of the members above
    fun setCid(cid: Long) {
        // Every request and report reads this id from startTime, and a value below 1 makes onShow
        // and onHide return at once.
        startTime = cid
    }

    fun setTabName(tabName: String) = setTTag(tabName)

    fun requestDetail() = loadVodInfo()

    fun getDetailLoaded() = loadingState

    fun getFavoriteState() = visibleState

    fun getPlayVideo() = videoLiveData

    fun getErrorState() = playErrorCode

    fun getCustomizeState() = noticeCode

    fun getReloadEvent() = collectState

    /**
     * eporder is passed on as the 1-based list position that switchEpisode expects.
     */
    fun playEpisode(eporder: Int) = switchEpisode(eporder)

    fun getHistoryPosition() = seekPositionMs

    fun markLineFailed() = markCurrentLinePlayError()

    fun getNextLine() = findNextLine()

    fun getSelectedLine() = getCurrentVideo()

    fun getVipLine() = findPlayableLine()

    /**
     * The completion flag becomes checkFirst, so a completed play is reported even when it ran
     * under 10 seconds.
     */
    fun savePlayProgress(isCompleted: Boolean, currentPosition: Long, duration: Long) =
        reportProgress(isCompleted, currentPosition, duration)

    fun reportHistory(requestBody: RequestBody) = reportHistoryGlobal(requestBody)

    /** The position a line switch resumes at, -1 while no switch is under way. */
    fun getSwitchPosition() = switchPosition

    /**
     * The page's report of one play: it succeeded when the player got prepared (resumeTime) after
     * the address was set (playStartTime); the play ran from resumeTime to pauseTime, loading from
     * playStartTime to lastPlayTime.
     */
    fun reportPlayState(
        isPause: Boolean, playCount: Int, resumeTime: Long, pauseTime: Long, playStartTime: Long,
        lastPlayTime: Long, currentPosition: Long
    ) = reportPlayQuality(
        playStartTime in 1..resumeTime, playCount, resumeTime, pauseTime, playStartTime, lastPlayTime, currentPosition
    )

    private class AddCollectErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        // Logs a failed add request; collectJob then becomes inactive, so the next onShow can try
        // again.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    private class CancelCollectErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Logs a failed remove request; the favorite flag keeps its earlier value.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    private class ReportErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Logs failures from the coroutine that reportPlayQuality launches.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
