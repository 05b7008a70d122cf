/*
 * Plays one on-demand title: it reads the content id, source and tab name from the launching
 * intent, asks VodPlayerViewModel for the detail, and reacts to its LiveData by checking the
 * line's play permission and 4K trial quota, resolving the URL and starting the player. A state
 * listener on the player holder drives progress and state reporting, history saving, seeking to
 * the last-watched position and a two-step retry that falls back to the next line. Once playback
 * starts, a coroutine schedule overlays a timed image ad, and a once-per-second monitor counts
 * down a non-VIP 4K trial. While the floating detail view is shown, controller states are queued
 * and are replayed when it hides; key handling routes input between the ad overlay, the float view
 * and the controller.
 */
package com.zensatro.livestream.iptv.player.vod

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.jx.global.engine.player.core.BaseVideoView
import com.zensatro.livestream.iptv.common.bean.VodInfoData
import com.zensatro.livestream.iptv.common.model.bean.AdItemConfigBean
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository
import com.zensatro.livestream.iptv.common.util.LocalPlayHistoryManager
import com.zensatro.livestream.iptv.player.R
import com.zensatro.livestream.iptv.player.base.BaseVodPlayerActivity
import com.zensatro.livestream.iptv.player.databinding.ActivityVodBinding
import com.therouter.TheRouter
import app.core.Analytics
import app.core.AppConfig
import app.core.AppLogger
import app.core.ChannelsDialog
import app.core.CollectChangeNotifier
import app.core.ImageLoader
import app.core.LineSelectDialog
import app.core.LoadingAnimManager
import app.core.LoginLauncher
import app.core.PlayRetryService
import app.core.PlayUrlUtils
import app.core.RecommendMapper
import app.core.ResUtils
import app.core.SelectableItem
import app.core.TimeUtils
import app.core.ToastUtil
import app.core.TrialEndDialog
import app.core.TrialViewManager
import app.core.UrlResolver
import app.core.UserManager
import app.core.VipManager
import app.core.VipStatusListener
import app.core.VodPlayConfig
import app.core.VodPlayerViewModel
import app.core.isDisplayed
import app.core.setDisplayed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registered as a VipStatusListener in initView and removed in onDestroy, so onChanged can
 * re-evaluate the current line whenever membership changes while the page is alive.
 */
class VodActivity : BaseVodPlayerActivity(R.layout.activity_vod), VipStatusListener {

    // Intent参数
    private val cid by lazy { intent?.getLongExtra("cid", -1L) ?: -1L }
    /**
     * Falls back to an empty string when the extra is absent; the value is only sent as the
     * display source in reportDisplay.
     */
    private val from by lazy { intent?.getStringExtra("key_from") ?: "" }
    private val tabName by lazy { intent?.getStringExtra("key_tab_name") ?: "" }

    // ViewModel
    private val vodPlayerViewModel: VodPlayerViewModel by viewModels()

    // ViewBinding
    private val mBinding by viewBinding(ActivityVodBinding::bind)

    // 控制层
    private val mControllerView by lazy { VodControllerContainer(this) }
    /**
     * Returns the same lazily built container that initView attaches to the player holder, so the
     * base class and this activity drive one controller instance.
     */
    override fun getControllerView(): VodControllerContainer = mControllerView

    // 页面自定义信息
    override val pageId: String
        get() = "vodplay"
    override fun getPlayerViewModel(): VodPlayerViewModel = vodPlayerViewModel
    override fun getContentId(): Long = cid
    /**
     * These three read the view model's current VodInfo on every call, so reports made before the
     * detail loads see whatever that object holds at the time.
     */
    override fun getCustomLabel(): String? = vodPlayerViewModel.getVodInfo().customLabel
    override fun getContentName(): String? = vodPlayerViewModel.getVodInfo().name
    override fun getLabel(): String? = vodPlayerViewModel.getVodInfo().label
    override fun getPageTabName(): String = tabName

    // 播放状态
    private var firstPlay = true
    /**
     * The last URL handed to playUrl, after any resolving; the retry path in resumeVod and actions
     * 1488 and 1489 replay it as is.
     */
    private var currentUrl = ""
    /**
     * Customize states held back while the float view is showing; setupFloatView(false) replays
     * them in arrival order, and they are dropped on an episode change or on error state 1887.
     */
    private val pendingStates = ArrayList<Int>()
    /**
     * Set after one automatic replay of currentUrl that follows an error; a second error while it
     * is still set moves to the next line, and reaching play state 3 clears it.
     */
    private var pendingResume = false
    /**
     * Keeps the vod_display event to one send per activity even when the detail LiveData emits
     * again.
     */
    private var displayReported = false

    // 播放上报计时
    private var pauseTime = 0L
    /**
     * These timestamps and playCount are passed unchanged to reportPlayState; playCount counts
     * buffering events (state 6) since its last reset to zero.
     */
    private var resumeTime = 0L
    private var playCount = 0
    private var playStartTime = 0L
    private var lastPlayTime = 0L

    // ===== 上次看 位置记忆 =====
    private var lastLookPosition = 0L

    // ===== 插播广告 =====
    private var insertAdJob: Job? = null
    /**
     * Read once in initData; a null config, a status other than 1 or an empty tvWebPic stops both
     * scheduling and resetting the ad.
     */
    private var insertAdConfig: AdItemConfigBean? = null
    /**
     * Copied from the config on each show; onKeyUp only opens login or the purchase page on the
     * right key when this equals 3.
     */
    private var insertAdType: Int = 4
    /**
     * Makes the ad schedule start once per playback start; episode changes, line switches, new
     * URLs, errors and completion reset it so the next state 3 schedules again.
     */
    private var insertAdStarted = false
    /**
     * Records whether a centered ad paused playback so hideInsertAd can resume it; showInsertAd
     * ORs into it so a second overlapping show cannot drop an earlier true.
     */
    private var resumeAfterInsertAd = false
    private var insertAdCentered = false
    private var insertAdForce = false

    // ===== 非会员试看模式 =====
    private var trialMode = false
    private var trialStartTime = 0L
    /**
     * Subtracted from the player position by the trial monitor to get played time; both paths that
     * start a trial set it to 0, matching the seek to 0 on prepare.
     */
    private var trialStartPosition = 0L
    private var trialMonitorJob: Job? = null

    /**
     * Named companion so callers can reach these helpers through VodActivity.LAUNCHER or the
     * launcher property.
     */
    companion object LAUNCHER {
        /**
         * Three paths: when login is not required the activity starts directly; when required and
         * the user is logged out, login starts instead; otherwise user info is fetched and
         * LoginCheckCallback gets the launch arguments to decide. A null context does nothing.
         */
        fun launch(context: Context?, cid: Long, from: String, tabName: String = "") {
            if (context == null) return
            if (!UserManager.getInstance().isLoginRequired()) {
                launchActivity(context, cid, from, tabName)
                return
            }
            if (!UserManager.getInstance().isLogin()) {
                LoginLauncher.startLogin(from, "影视资源", context)
                return
            }
            // The handler is bound to the main looper and passed to LoginCheckCallback together
            // with the arguments it needs to call launchActivity later.
            val handler = Handler(Looper.getMainLooper())
            ULiveTvDataRepository.getInstance().getUserInfo(LoginCheckCallback(handler, context, cid, from, tabName))
        }

        /**
         * Skips every login check; the extra keys must match the lazy readers at the top of the
         * class or the activity sees -1 and empty strings.
         */
        fun launchActivity(context: Context, cid: Long, from: String, tabName: String) {
            val intent = Intent(context, VodActivity::class.java)
            intent.putExtra("cid", cid)
            intent.putExtra("key_from", from)
            intent.putExtra("key_tab_name", tabName)
            context.startActivity(intent)
        }

        /**
         * Same as launch with an empty tab name.
         */
        fun launchFrom(context: Context?, cid: Long, from: String) {
            launch(context = context, cid = cid, from = from, tabName = "")
        }

        // the other forms the callers use
        fun start(context: Context?, cid: Long, from: String, tabName: String) = launch(context, cid, from, tabName)

        /**
         * Returns the companion object itself.
         */
        val launcher: LAUNCHER
            get() = this
    }

    /**
     * Besides stopping the loading animation, a running trial is ended in TrialViewManager and its
     * monitor cancelled, so the trial does not stay open after the page closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopPlayback()

        // ===== 注销会员状态监听 =====
        VipManager.removeListener(this)

        // ===== 结束试看 =====
        if (trialMode) {
            TrialViewManager.stopTrial()
            trialMonitorJob?.cancel()
            setTrialViewTimeVisible(false)
        }
    }

    // ===== 初始化 =====

    override fun initData() {
        // cid and tab name go to the view model before requestDetail, which reads them; the ad
        // config is fetched here and not again.
        vodPlayerViewModel.setCid(cid)
        vodPlayerViewModel.setTabName(tabName)
        vodPlayerViewModel.requestDetail()
        // 获取插播广告配置
        insertAdConfig = AppConfig.getInsertAdConfig()
    }

    /**
     * setPlayerHolder and setVideoController run before super.initView(), so the holder and
     * controller are already in place when the base initialization runs.
     */
    override fun initView() {
        // 初始化加载动画
        initLoadingAnim()

        // 初始化播放器和控制层
        setPlayerHolder(findViewById(R.id.player))
        getPlayerHolder().setVideoController(mControllerView)

        super.initView()

        // 设置浮窗回调
        mBinding.floatView.setEpisodeClickListener { _, data ->
            val videoEpisode = data as VodInfoData.VideoEpisode
            if (videoEpisode != vodPlayerViewModel.getCurrentEpisode()) {
                playEpisodeById(videoEpisode.eporder)
            }
            setupFloatView(false)
        }
        mBinding.floatView.playClick = {
            setupFloatView(false)
        }
        mBinding.floatView.collectClick = {
            onCollectClick()
        }

        // 播放状态监听
        getPlayerHolder().setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            // The numbers are the player's play states as labelled on each branch; each branch
            // updates the timing fields before the reports that read them.
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    // 播放出错
                    -1 -> {
                        // On error, progress and play state are reported first, then resumeVod
                        // chooses between replaying the same URL and moving to another line;
                        // clearing insertAdStarted lets the ad schedule start again once playback
                        // resumes.
                        stopPlayback()
                        lastPlayTime = System.currentTimeMillis()
                        reportPlayProgress(false)
                        reportPlayState(false)
                        resumeVod()
                        insertAdStarted = false
                    }
                    // 准备完成
                    2 -> {
                        // On prepare the timers reset and the stored speed is applied again,
                        // because each new URL is a new preparation; a trial always starts from 0
                        // so the trial count measures from the beginning, otherwise the
                        // last-watched position is restored.
                        stopPlayback()
                        resumeTime = System.currentTimeMillis()
                        lastPlayTime = System.currentTimeMillis()
                        mControllerView.setCustomizeState(1889)
                        getPlayerHolder().setSpeed(VodPlayConfig.getSpeed())
                        if (trialMode) {
                            getPlayerHolder().seekTo(0L)
                            trialStartPosition = 0L
                        } else {
                            seekLastLook()
                        }
                    }
                    // 开始播放
                    3 -> {
                        // The ad schedule starts only on the first state 3 after a reset, so pause
                        // and resume cycles do not restart it.
                        if (!insertAdStarted) {
                            insertAdStarted = true
                            startInsertAdSchedule()
                        }
                        pendingResume = false
                        saveHistory()
                        // The check is true both when no monitor job exists and when the previous
                        // one has finished, so one monitor runs per trial.
                        if (trialMode && trialMonitorJob?.isActive != true) {
                            startTrialViewMonitor()
                        }
                    }
                    // 播放结束
                    5 -> {
                        // Completion reports a finished progress, resets the buffering count and
                        // ends any trial, so the next episode must pass the trial check again.
                        pauseTime = System.currentTimeMillis()
                        reportPlayState(false)
                        reportPlayProgress(true)
                        playCount = 0
                        insertAdStarted = false
                        if (trialMode) {
                            TrialViewManager.stopTrial()
                            trialMode = false
                            trialMonitorJob?.cancel()
                            setTrialViewTimeVisible(false)
                        }
                    }
                    // 缓冲中
                    6 -> {
                        // Counts buffering events; the count goes out with the next
                        // reportPlayState and is zeroed at pause, completion and new playback.
                        playCount++
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {}
            override fun onCustomizeStateChanged(playState: Int) {}
        })

        // 注册会员状态监听
        VipManager.addListener(this)
    }

    override fun initObserver() {
        // Each detail emission refreshes the float view, shows it and syncs the favourite mark;
        // only the first emission sends the display event.
        vodPlayerViewModel.getDetailLoaded().observe(this) {
            mBinding.floatView.detailData = vodPlayerViewModel.getVodInfo()
            setupFloatView(true)
            updateFavorite(vodPlayerViewModel.getVodInfo().isFavorite)
            // 展示上报
            if (!displayReported) {
                displayReported = true
                reportDisplay()
            }
        }
        // The !! throws if the LiveData ever emits null; the notifier flag is set on every
        // emission, including the first.
        vodPlayerViewModel.getFavoriteState().observe(this) { isFavorite ->
            CollectChangeNotifier.getInstance().setChanged(true)
            updateFavorite(isFavorite!!)
            mBinding.floatView.setFavoriteSelected(isFavorite)
            mControllerView.setDetailData(vodPlayerViewModel.getVodInfo())
        }
        // Hides the controller before playVideo so permission and trial states set there are not
        // covered by it.
        vodPlayerViewModel.getPlayVideo().observe(this) { videos ->
            hideControllerNow()
            playVideo(videos!!)
        }
        // Nothing is shown when the card or the mapped list is null; an earlier recommendation
        // list stays in place.
        vodPlayerViewModel.getRecommendData().observe(this) { cardInfo ->
            val card = cardInfo.card
            if (card != null) {
                val cards = RecommendMapper.toRecommendList(card)
                if (cards != null) {
                    mBinding.floatView.setRecommendData(cards)
                }
            }
        }
        // Releases the player before setting the state; state 1887 also drops queued states, and
        // for 1888 or 1887 with the float view hidden, state 1890 is set right after.
        vodPlayerViewModel.getErrorState().observe(this) { state ->
            stopPlayback()
            getPlayerHolder().release()
            if (state == 1887) pendingStates.clear()
            getPlayerHolder().setCustomizeState(state!!)
            if ((state == 1888 || state == 1887) && !mBinding.floatView.isDisplayed()) {
                getPlayerHolder().setCustomizeState(1890)
            }
        }
        // States from the view model go through the float-view queue, unlike error states, which
        // are set at once.
        vodPlayerViewModel.getCustomizeState().observe(this) { state ->
            showOrQueueState(state!!)
        }
        // A reload event only sets controller state 1897; it does not restart playback here.
        vodPlayerViewModel.getReloadEvent().observe(this) {
            getPlayerHolder().setCustomizeState(1897)
        }
    }

    // ===== 播放逻辑 =====

    private fun playEpisodeById(eporder: Int) {
        // Reports a paused state with the current timers before leaving the episode, clears queued
        // states and the ad job, and ends any trial; the view model is asked to play the new
        // episode only after this local reset.
        pendingResume = false
        pauseTime = System.currentTimeMillis()
        reportPlayState(true)
        playCount = 0
        pendingStates.clear()
        getPlayerHolder().setCustomizeState(1889)
        getPlayerHolder().setCustomizeState(1896)
        insertAdJob?.cancel()
        insertAdStarted = false

        if (trialMode) {
            TrialViewManager.stopTrial()
            trialMode = false
            trialMonitorJob?.cancel()
            setTrialViewTimeVisible(false)
        }

        vodPlayerViewModel.playEpisode(eporder)
    }

    /**
     * Order matters: a 4K line for a non-activation, non-VIP user checks trial quota first, and
     * without quota the first non-4K line is tried at the history position. If trial is allowed
     * the line's playPermission is skipped; otherwise checkPlayPermission decides. The URL is then
     * resolved, the history position captured, and checkTrialPermission starts the trial before
     * playUrl. Example: non-VIP on a 4K line with quota left goes straight to resolving and starts
     * a trial.
     */
    private fun playVideo(videos: VodInfoData.Videos) {
        val originalUrl = videos.purl
        val is4kSource = TrialViewManager.is4kUrl(originalUrl)
        var trialAllowed = false

        if (is4kSource
            && !UserManager.getInstance().isActivationChannel()
            && !VipManager.isVip()
        ) {
            trialAllowed = TrialViewManager.checkTrialPermission().first
            if (!trialAllowed) {
                val episode = vodPlayerViewModel.getCurrentEpisode()
                if (episode != null && episode.videoLine != null && episode.videoLine.isNotEmpty()) {
                    // 试看不可用时优先切到第一个非4K线路
                    val nonVideo = episode.videoLine.firstOrNull {
                        it.purl != null && it.purl.isNotEmpty() && !TrialViewManager.is4kUrl(it.purl)
                    }
                    // Returning after a successful switch leaves the switched line to the view
                    // model, and nothing further plays from this call.
                    if (nonVideo != null && switchLine(nonVideo, vodPlayerViewModel.getHistoryPosition(), isPaused = true)) {
                        VodPlayConfig.setSelectedVideo(nonVideo)
                        return
                    }
                }
            }
        }

        // Reached both for non-4K lines and for 4K lines without trial quota whose fallback did
        // not happen.
        if (!trialAllowed && !checkPlayPermission(videos)) return

        val resolver = UrlResolver()
        val realUrl = if (PlayUrlUtils.needResolve(videos) && PlayUrlUtils.isResolvableUrl(originalUrl)) {
            val resolvedUrl = resolver.resolve(this, originalUrl)
            // The resolved URL is written back into the Videos object, so later reads of purl see
            // the resolved address rather than the original.
            videos.purl = resolvedUrl
            resolvedUrl
        } else {
            originalUrl
        }

        // Captured here so that, when the player reaches the prepared state, seekLastLook seeks to
        // the position of this play request.
        lastLookPosition = vodPlayerViewModel.getHistoryPosition()

        // Checked against the original URL, since the 4K test was made on it before resolving.
        if (!checkTrialPermission(originalUrl!!, is4kSource)) return

        mControllerView.setDetailData(vodPlayerViewModel.getVodInfo())

        // The float view opens only before the first successful playUrl; later plays leave its
        // visibility alone.
        if (firstPlay) {
            setupFloatView(true)
        }
        playUrl(realUrl!!)
    }

    /**
     * Stores the URL and stops the ad job before any early return. When the selected line is
     * marked not playable and the switch position is -1, a 4K line with trial quota is unlocked;
     * otherwise a VIP unlocks it and calls playUrl again, which now passes this gate, and everyone
     * else gets state 1900.
     */
    private fun playUrl(playUrl: String) {
        currentUrl = playUrl
        insertAdJob?.cancel()
        insertAdStarted = false

        val selectVideo = VodPlayConfig.getSelectedVideo()
        if (selectVideo != null && !selectVideo.isCanPlay) {
            if (vodPlayerViewModel.getSwitchPosition() == -1L) {
                val isNonVideo = VodPlayConfig.getSelectedVideo()?.purl?.let { TrialViewManager.is4kUrl(it) } ?: false
                if (isNonVideo && !UserManager.getInstance().isActivationChannel() && !VipManager.isVip()
                    && TrialViewManager.checkTrialPermission().first
                ) {
                    VodPlayConfig.getSelectedVideo()?.isCanPlay = true
                } else {
                    stopPlayback()
                    if (VipManager.isVip()) {
                        VodPlayConfig.getSelectedVideo()?.isCanPlay = true
                        playUrl(currentUrl)
                    } else {
                        getPlayerHolder().setCustomizeState(1900)
                    }
                    return
                }
            } else {
                // Any other switch position unlocks the selected line without checks.
                VodPlayConfig.getSelectedVideo()?.isCanPlay = true
            }
        }

        // The start time is stamped even for an empty URL, which then only sets controller play
        // state -1.
        playStartTime = System.currentTimeMillis()

        if (playUrl.isEmpty()) {
            mControllerView.setPlayState(-1)
            return
        }

        // URL, scale type and start are applied in this order on every call, so the stored scale
        // type is applied afresh for each play.
        getPlayerHolder().setUrl(playUrl)
        getPlayerHolder().setScreenScaleType(VodPlayConfig.getScreenScaleType())
        getPlayerHolder().start()

        // firstPlay stays false from here on, so later playVideo calls do not reopen the float
        // view.
        firstPlay = false
        playCount = 0
    }

    /**
     * The base handler runs first for every action; this adds the codes that need activity state.
     * 1488 replays currentUrl after hiding both controllers, and 1489 first marks the selected
     * line playable so playUrl's permission gate lets it through.
     */
    override fun onPlayerAction(action: Int, data: Any?, isPausePlay: Boolean) {
        super.onPlayerAction(action, data, isPausePlay)
        when (action) {
            1482 -> playEpisodeById(data as Int)
            1485 -> showFeedbackSuccessDialog()
            1486 -> showEpisodeSelector()
            1487 -> vodPlayerViewModel.submitErrorReport()
            1488 -> {
                hideControllerNow()
                mControllerView.hideNow()
                playUrl(currentUrl)
            }
            1489 -> {
                val selectVideo = VodPlayConfig.getSelectedVideo()
                if (selectVideo != null) selectVideo.isCanPlay = true
                playUrl(currentUrl)
            }
        }
    }

    /**
     * Two steps per failure: the first error replays currentUrl once if a PlayRetryService is
     * registered and enabled, and sets pendingResume; an error before play state 3 then marks the
     * line failed and asks for the next one. With no service, or retry disabled, the first error
     * does nothing more here.
     */
    private fun resumeVod() {
        if (pendingResume) {
            getPlayerHolder().setCustomizeState(1899)
            vodPlayerViewModel.markLineFailed()
            val selectVideo = vodPlayerViewModel.getNextLine()
            if (selectVideo == null) {
                pendingResume = false
                mControllerView.setPlayState(-1)
            } else if (switchLine(selectVideo, vodPlayerViewModel.getHistoryPosition(), isPaused = false)) {
                VodPlayConfig.setSelectedVideo(selectVideo)
            } else {
                mControllerView.setPlayState(-1)
            }
        } else {
            val retryService = TheRouter.get(PlayRetryService::class.java)
            val retryEnabled = retryService?.isRetryEnabled() == true
            if (retryEnabled) {
                hideControllerNow()
                playUrl(currentUrl)
                pendingResume = true
            }
        }
    }

    /**
     * Highlights the current line, preferring an identity match and then one with the same lid and
     * name; with no match index 0 is the default focus. Picking a line other than the current
     * object switches at the current position, and the line is stored only if the switch succeeds.
     */
    private fun showEpisodeSelector() {
        val episode = vodPlayerViewModel.getCurrentEpisode() ?: return
        val lineDialog = LineSelectDialog.newInstance().apply {
            setOnLineSelectedListener(object : LineSelectDialog.OnLineSelectedListener {
                override fun onLineSelected(bean: SelectableItem) {
                    val selectedVideo = bean as VodInfoData.Videos
                    val curVideo = vodPlayerViewModel.getSelectedLine() ?: VodPlayConfig.getSelectedVideo()
                    if (selectedVideo !== curVideo) {
                        val success = switchLine(selectedVideo, getPlayerHolder().currentPosition, true)
                        if (success) {
                            VodPlayConfig.setSelectedVideo(selectedVideo)
                        }
                    }
                }
            })
        }

        var curVideo = vodPlayerViewModel.getSelectedLine()
        if (curVideo == null) {
            curVideo = VodPlayConfig.getSelectedVideo()
        }

        val videos = episode.videoLine ?: emptyList()
        // Clears every checked flag first, so at most one line ends up checked.
        videos.forEach { it.isChecked = false }

        var defaultSelectIndex = 0
        if (curVideo != null) {
            val sameIndex = videos.indexOfFirst { it === curVideo }
            if (sameIndex >= 0) {
                videos[sameIndex].isChecked = true
                defaultSelectIndex = sameIndex
            } else {
                val similarIndex = videos.indexOfFirst { isSameVideo(curVideo, it) }
                if (similarIndex >= 0) {
                    videos[similarIndex].isChecked = true
                    defaultSelectIndex = similarIndex
                }
            }
        }

        lineDialog.show(supportFragmentManager, episode.videoLine, defaultSelectIndex)
        lineDialog.requestDefaultFocus()
    }

    // ===== 试看授权校验 =====

    private fun isSameVideo(a: VodInfoData.Videos?, b: VodInfoData.Videos?): Boolean {
        // Two distinct objects count as the same line when lid and name are both equal.
        if (a == null || b == null) return false
        if (a === b) return true
        if (a.lid != b.lid) return false
        return a.name == b.name
    }

    /**
     * Every call ends a running trial first, so each play request starts with trialMode false.
     * Activation-channel users, non-4K lines and VIPs pass without a trial. Without quota, the
     * first non-4K line is tried and the result is false either way. With quota, startTrial
     * decides; on success the countdown is shown.
     */
    private fun checkTrialPermission(playUrl: String, is4kSource: Boolean): Boolean {
        if (trialMode) {
            TrialViewManager.stopTrial()
            trialMonitorJob?.cancel()
            setTrialViewTimeVisible(false)
        }
        trialMode = false
        trialMonitorJob = null

        if (UserManager.getInstance().isActivationChannel()) return true
        if (!is4kSource) return true
        if (VipManager.isVip()) return true

        val (allowed, message) = TrialViewManager.checkTrialPermission()
        if (!allowed) {
            val episode = vodPlayerViewModel.getCurrentEpisode()
            if (episode != null && episode.videoLine != null && episode.videoLine.isNotEmpty()) {
                var autoSwitchVideo: VodInfoData.Videos? = null
                // Same first-non-4K search as in playVideo; the history position, not the current
                // one, is used for the switch.
                for (video in episode.videoLine) {
                    if (video.purl != null && video.purl.isNotEmpty() && !TrialViewManager.is4kUrl(video.purl)) {
                        autoSwitchVideo = video
                        break
                    }
                }
                if (autoSwitchVideo != null) {
                    if (switchLine(autoSwitchVideo, vodPlayerViewModel.getHistoryPosition(), true)) {
                        VodPlayConfig.setSelectedVideo(autoSwitchVideo)
                        ToastUtil.show("试看次数已用完，已自动切换到普通源")
                        return false
                    }
                }
            }
            // Reached when no non-4K line exists or the switch fails; the message from
            // TrialViewManager is shown and playback is blocked with state 1903.
            ToastUtil.show(message)
            stopPlayback()
            getPlayerHolder().setCustomizeState(1903)
            return false
        } else {
            if (TrialViewManager.startTrial()) {
                trialMode = true
                trialStartTime = System.currentTimeMillis()
                trialStartPosition = 0L
                ToastUtil.show("您正在试看高清内容，每天可试看3次，今日剩余${TrialViewManager.getRemainingCount()}次，每次可试看5分钟")
                setTrialViewTimeVisible(true)
                updateTrialTimeDisplay()
                return true
            } else {
                setTrialViewTimeVisible(false)
                return false
            }
        }
    }

    /**
     * playPermission 1 always plays; 2 needs login; 0 and 3 need login and VIP. Failures stop the
     * loading animation and set the matching state. Any other value returns false without setting
     * a state.
     */
    private fun checkPlayPermission(selectVideo: VodInfoData.Videos): Boolean {
        val playPermission = selectVideo.playPermission
        val isLogin = UserManager.getInstance().isLogin()
        val isVip = VipManager.isVip()
        when (playPermission) {
            0 -> {
                if (!isLogin || !isVip) {
                    stopPlayback()
                    getPlayerHolder().setCustomizeState(1903)
                    return false
                }
                return true
            }
            1 -> return true
            2 -> {
                if (!isLogin) {
                    stopPlayback()
                    getPlayerHolder().setCustomizeState(1902)
                    return false
                }
                return true
            }
            3 -> {
                if (!isLogin || !isVip) {
                    stopPlayback()
                    getPlayerHolder().setCustomizeState(1903)
                    return false
                }
                return true
            }
            else -> return false
        }
    }

    // ===== 非4K源自动切换 =====

    private fun switchToNon4kSource() {
        // Only reached when showing the trial-end dialog throws; it switches to the first non-4K
        // line at the current position and otherwise shows the trial-over toast and state 1903.
        val episode = vodPlayerViewModel.getCurrentEpisode()
        if (episode != null && episode.videoLine != null && episode.videoLine.isNotEmpty()) {
            var targetVideo: VodInfoData.Videos? = null
            for (video in episode.videoLine) {
                if (video.purl != null && video.purl.isNotEmpty() && !TrialViewManager.is4kUrl(video.purl)) {
                    targetVideo = video
                    break
                }
            }

            if (targetVideo != null) {
                val success = switchLine(targetVideo, getPlayerHolder().currentPosition, true)
                if (success) {
                    VodPlayConfig.setSelectedVideo(targetVideo)
                    ToastUtil.show("已切换到非4K源")
                } else {
                    ToastUtil.show("试看时间已用完，开通会员可继续观看")
                    getPlayerHolder().setCustomizeState(1903)
                }
                return
            }
        }

        ToastUtil.show("试看时间已用完，开通会员可继续观看")
        getPlayerHolder().setCustomizeState(1903)
    }

    /**
     * Every line switch goes through here, so the pause time is stamped and the ad schedule reset
     * before the view model switches; its result is returned unchanged.
     */
    private fun switchLine(videos: VodInfoData.Videos, position: Long, isPaused: Boolean): Boolean {
        pauseTime = System.currentTimeMillis()
        insertAdJob?.cancel()
        insertAdStarted = false
        return vodPlayerViewModel.switchLine(videos, position, isPaused)
    }

    // ===== 插播广告 =====

    private fun startInsertAdSchedule() {
        // The same activation, VIP and trial checks are repeated in showInsertAd because
        // membership or trial can change during the initial delay.
        if (UserManager.getInstance().isActivationChannel()) {
            AppLogger.d("InsertAd: 激活码渠道，不展示插播广告")
            return
        }
        if (VipManager.isVip()) {
            AppLogger.d("InsertAd: 会员用户，不展示插播广告")
            return
        }
        if (trialMode) {
            AppLogger.d("InsertAd: 试看模式，不展示插播广告")
            return
        }

        val config = insertAdConfig
        if (config == null || config.status != 1 || config.tvWebPic.isNullOrEmpty()) {
            AppLogger.d("InsertAd: 配置无效，不启动定时任务, config=$config, status=${config?.status}, tvWebPic=${config?.tvWebPic}")
            return
        }

        insertAdJob?.cancel()

        // Defaults: no delay, 3 seconds on screen, no repeat. Example: delay 10, playDuration 0,
        // interval 300 waits 10 s, shows for 3 s, then repeats every 300 s; an interval of 0 shows
        // the ad once.
        val delaySeconds = if (config.delay > 0) config.delay else 0
        val durationSeconds = if (config.playDuration > 0) config.playDuration else 3
        val intervalSeconds = if (config.interval > 0) config.interval else 0

        // Runs in lifecycleScope, so it stops with the activity as well as when insertAdJob is
        // cancelled.
        insertAdJob = lifecycleScope.launch {
            if (delaySeconds > 0) {
                delay(delaySeconds * 1000L)
            }
            while (isActive) {
                // showInsertAd suspends for the whole countdown, so the interval is counted from
                // when the ad hides, not from when it appeared.
                showInsertAd(config, durationSeconds)
                if (intervalSeconds <= 0) break
                delay(intervalSeconds * 1000L)
            }
        }
    }

    /**
     * pos 2 makes the ad fill the container with padding and pause playback; any other pos sits at
     * the bottom end at natural size. force 1 hides the close button. forcePause true means the
     * caller already set resumeAfterInsertAd.
     */
    suspend fun showInsertAd(config: AdItemConfigBean, durationSeconds: Int, forcePause: Boolean = false) {
        if (UserManager.getInstance().isActivationChannel()) {
            AppLogger.d("InsertAd: 激活码渠道，不展示插播广告")
            return
        }
        if (VipManager.isVip()) {
            AppLogger.d("InsertAd: 展示时检测到会员，取消展示")
            return
        }
        if (trialMode) {
            AppLogger.d("InsertAd: 展示时检测到试看模式，取消展示")
            return
        }

        AppLogger.d("InsertAd: 开始展示广告, duration=${durationSeconds}秒, pos=${config.pos}, force=${config.force}, forcePause=$forcePause, tvWebPic=${config.tvWebPic}")

        val insertAdLayout = mBinding.flInsertAdContainer
        val insertAdImage = mBinding.ivInsertAd
        val insertAdClose = mBinding.ivInsertAdClose
        val countDownTextView = mBinding.tvInsertAdCountdown

        val isCentered = config.pos == 2

        insertAdCentered = isCentered
        insertAdForce = config.force == 1
        insertAdType = config.type

        val layoutParams = insertAdImage.layoutParams
        // Reuses existing FrameLayout params or wraps the current ones, so the gravity and size
        // set below apply inside the ad container.
        val flParams = if (layoutParams is FrameLayout.LayoutParams) layoutParams
        else FrameLayout.LayoutParams(insertAdImage.layoutParams)

        flParams.gravity = if (isCentered) Gravity.CENTER else Gravity.END or Gravity.BOTTOM

        if (isCentered) {
            flParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            flParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            insertAdImage.scaleType = ImageView.ScaleType.CENTER_CROP
            val margin = resources.getDimensionPixelSize(R.dimen.p_50)
            insertAdImage.setPadding(margin, margin, margin, margin)
        } else {
            flParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            flParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            insertAdImage.scaleType = ImageView.ScaleType.FIT_CENTER
            insertAdImage.setPadding(0, 0, 0, 0)
        }

        insertAdImage.layoutParams = flParams

        ImageLoader.load(this, config.tvWebPic, insertAdImage)

        val isForce = config.force == 1
        insertAdClose.visibility = if (isForce) View.GONE else View.VISIBLE
        insertAdClose.setOnClickListener {
            // With force 1 the button is hidden, and this check also ignores clicks on it.
            if (!isForce) {
                hideInsertAd()
            }
        }

        if (isCentered) {
            if (!forcePause) {
                resumeAfterInsertAd = resumeAfterInsertAd || getPlayerHolder().isPlaying
            }
            if (getPlayerHolder().isPlaying) {
                getPlayerHolder().pause()
            }
        }

        countDownTextView.visibility = View.VISIBLE
        insertAdLayout.visibility = View.VISIBLE

        // Example with 3 seconds: "3" shows at once, "2" after 1 s, "1" after 2 s, and after 3 s
        // the ad hides without showing 0.
        var countDown = durationSeconds

        withContext(Dispatchers.Main) {
            countDownTextView.text = countDown.toString()
        }

        while (countDown > 0) {
            delay(1000)
            if (--countDown > 0) {
                withContext(Dispatchers.Main) {
                    // If the close button already hid the ad, the text is left alone, but the loop
                    // still runs to the end and calls hideInsertAd again.
                    if (insertAdLayout.visibility == View.VISIBLE) {
                        countDownTextView.text = countDown.toString()
                    }
                }
            }
        }
        withContext(Dispatchers.Main) {
            countDownTextView.visibility = View.GONE
        }
        hideInsertAd()

        AppLogger.d("InsertAd: 广告展示完成")
    }

    fun isTrialMode() = trialMode

    /**
     * Resumes playback only when a show recorded that it paused the player, and clears the flag so
     * it resumes once.
     */
    private fun hideInsertAd() {
        AppLogger.d("InsertAd: 隐藏广告")
        mBinding.flInsertAdContainer.visibility = View.GONE
        mBinding.tvInsertAdCountdown.visibility = View.GONE

        if (resumeAfterInsertAd) {
            resumeAfterInsertAd = false
            getPlayerHolder().resume()
            AppLogger.d("InsertAd: 恢复播放")
        }
    }

    /**
     * Called from onResume. Only when the player is playing and the schedule has already started,
     * it shows an ad immediately and restarts the schedule from its initial delay. The immediate
     * show runs in its own coroutine, not in insertAdJob, so restarting the schedule does not cut
     * it short.
     */
    private fun resetInsertAdSchedule() {
        if (UserManager.getInstance().isActivationChannel()) return
        if (VipManager.isVip()) {
            AppLogger.d("InsertAd: 重置任务时检测到会员，取消重置")
            return
        }
        if (trialMode) {
            AppLogger.d("InsertAd: 重置任务时检测到试看模式，取消重置")
            return
        }
        if (getPlayerHolder().isPlaying && insertAdStarted) {
            val config = insertAdConfig
            if (config == null || config.status != 1 || config.tvWebPic.isNullOrEmpty()) {
                AppLogger.d("InsertAd: 重置任务时配置无效，取消重置, config=$config, status=${config?.status}, tvWebPic=${config?.tvWebPic}")
                return
            }
            AppLogger.d("InsertAd: 从套餐页返回，重置广告任务")
            insertAdJob?.cancel()
            val durationSeconds = if (config.playDuration > 0) config.playDuration else 3
            // Set here because the show below passes forcePause true and so does not set this flag
            // itself.
            resumeAfterInsertAd = getPlayerHolder().isPlaying
            if (resumeAfterInsertAd) getPlayerHolder().pause()
            lifecycleScope.launch {
                showInsertAd(config, durationSeconds, true)
            }

            startInsertAdSchedule()
        } else {
            AppLogger.d("InsertAd: 重置任务条件不满足, isPlaying=${getPlayerHolder().isPlaying}, hasStartedInsertAdSchedule=$insertAdStarted")
        }
    }

    // ===== TrialViewMonitor =====

    private fun startTrialViewMonitor() {
        // Each second, played time is the player position minus trialStartPosition, floored at 0;
        // it is sent to TrialViewManager only while playing. When TrialViewManager reports the
        // trial ended, playback pauses, trial state clears, and after 300 ms the end dialog opens;
        // if that throws, the activity finishes.
        trialMonitorJob?.cancel()
        trialMonitorJob = lifecycleScope.launch(Dispatchers.Main) {
            while (trialMode && isActive) {
                delay(1000)
                val playedTime = (getPlayerHolder().currentPosition - trialStartPosition).coerceAtLeast(0L)
                if (getPlayerHolder().isPlaying) {
                    TrialViewManager.updatePlayedTime(playedTime)
                    updateTrialTimeDisplay()
                }

                if (TrialViewManager.isTrialEnded()) {
                    if (getPlayerHolder().isPlaying) {
                        getPlayerHolder().pause()
                    }
                    trialMode = false
                    TrialViewManager.stopTrial()
                    setTrialViewTimeVisible(false)
                    delay(300)

                    try {
                        showTrialEndDialog()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        finish()
                    }
                    trialMonitorJob?.cancel()
                    return@launch
                }
            }
        }
    }

    /**
     * Returns through finish when the activity is already closing. A failure to show the dialog
     * falls back to switchToNon4kSource; a failure building it finishes the activity. Choosing to
     * open VIP starts the purchase page and closes this page.
     */
    private fun showTrialEndDialog() {
        if (isFinishing || isDestroyed) {
            finish()
            return
        }

        try {
            val dialog = TrialEndDialog.newInstance()
            dialog.setListener(object : TrialEndDialog.VipClickListener {
                override fun onOpenVipClick() {
                    VipManager.openPurchasePage("点播&试看结束")
                    finish()
                }
            })
            val fragmentManager = supportFragmentManager
            runOnUiThread {
                try {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    dialog.show(fragmentManager, "TrialViewEndDialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                    switchToNon4kSource()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    // ===== 其他方法 =====

    private fun updateTrialTimeDisplay() {
        // Example: 125000 ms remaining gives 2 minutes and 5 seconds, shown as "02:05" in white;
        // 45000 ms gives "00:45" in red because it is under one minute.
        if (trialMode && mBinding.llTrialViewTime.isDisplayed()) {
            val remainingMs = TrialViewManager.getRemainingTime()
            val minutes = remainingMs / 60000
            val seconds = (remainingMs % 60000) / 1000
            val timeText = String.format("%02d:%02d", minutes, seconds)
            mBinding.tvTrialViewTime.text = timeText
            if (remainingMs < 60000L) {
                mBinding.tvTrialViewTime.setTextColor(ContextCompat.getColor(this, R.color.color_FF2F2F))
            } else {
                mBinding.tvTrialViewTime.setTextColor(ContextCompat.getColor(this, R.color.white))
            }
        }
    }

    /**
     * Only stops and hides the loading animation view; the video player itself is not paused or
     * released here.
     */
    private fun stopPlayback() {
        mBinding.loadingAnim.stopPlayback()
        mBinding.loadingAnim.setDisplayed(false)
    }

    /**
     * Position and duration are read from the player at call time, so the error and completion
     * branches report where playback stopped.
     */
    private fun reportPlayProgress(isCompleted: Boolean) {
        vodPlayerViewModel.savePlayProgress(isCompleted, getPlayerHolder().currentPosition, getPlayerHolder().duration)
    }

    private fun reportPlayState(isPause: Boolean) {
        vodPlayerViewModel.reportPlayState(
            isPause,
            playCount,
            resumeTime,
            pauseTime,
            playStartTime,
            lastPlayTime,
            getPlayerHolder().currentPosition
        )
    }

    /**
     * A saved position is shown as a "last look" hint that hides after 3 seconds and is sought to;
     * during a trial the saved position is ignored and playback seeks to 0.
     */
    private fun seekLastLook() {
        if (lastLookPosition > 0L && !trialMode) {
            mBinding.tvContinueProgress.setDisplayed(true)
            mBinding.tvContinueProgress.text = getString(R.string.last_look) + TimeUtils.formatDuration(lastLookPosition)
            // 3秒后隐藏续播提示
            lifecycleScope.launch(Dispatchers.Main) {
                delay(3000)
                mBinding.tvContinueProgress.setDisplayed(false)
            }
            getPlayerHolder().seekTo(lastLookPosition)
        } else if (trialMode) {
            getPlayerHolder().seekTo(0L)
        }
    }

    /**
     * Null labels are sent as empty strings; exceptions are swallowed so a failed report does not
     * stop playback.
     */
    private fun reportDisplay() {
        try {
            val map = HashMap<String, Any>()
            map["content_name"] = getContentName() ?: ""
            map["display_source"] = from
            map["t_tag"] = tabName
            map["c_tag"] = getLabel() ?: ""
            map["p_tag"] = getCustomLabel() ?: ""
            Analytics.onEvent("vod_display", map)
        } catch (e: Exception) {
            // 上报失败不影响播放
        }
    }

    /**
     * Does nothing when no feedback options are configured. The dialog is shown first, the list is
     * set from a coroutine on the activity's lifecycleScope, and refresh is called right after
     * that launch.
     */
    private fun showFeedbackSuccessDialog() {
        val feedbackList = AppConfig.getFeedbackList()
        if (feedbackList.isNullOrEmpty()) return
        ChannelsDialog.newInstance().apply {
            setOnFeedbackListener { ToastUtil.show(ResUtils.getString(R.string.feedback_success)) }
            show(supportFragmentManager, "ChannelsDialog")
            this@VodActivity.lifecycleScope.launch {
                setFeedbackList(feedbackList)
            }
            refresh()
        }
    }

    /**
     * Runs on each play state 3 and only for an item with a positive id and a non-empty name;
     * without a current episode the order is saved as 1. Exceptions are printed and ignored.
     */
    private fun saveHistory() {
        try {
            val selectVOD = vodPlayerViewModel.getVodInfo()
            if (selectVOD.id > 0 && !selectVOD.name.isNullOrEmpty()) {
                val episode = vodPlayerViewModel.getCurrentEpisode()
                val eporder = if (episode != null) episode.eporder else 1
                val eptotal = selectVOD.eptotal
                LocalPlayHistoryManager.getInstance()
                    .addVodHistory(
                        selectVOD.id.toString(),
                        selectVOD.name ?: "",
                        selectVOD.picurl ?: "",
                        eporder,
                        eptotal
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ===== 生命周期 =====

    /** 页面暂停 */
    override fun onPause() {
        // Progress is saved before the pause time is stamped, then the paused state is reported
        // with a zero buffering count.
        super.onPause()
        reportPlayProgress(false)
        pauseTime = System.currentTimeMillis()
        playCount = 0
        reportPlayState(true)
    }

    /** 页面恢复 */
    override fun onResume() {
        // Refreshes the float view's VIP entry and may restart the ad schedule, for example after
        // returning from the purchase page.
        super.onResume()
        mBinding.floatView.refreshOpenVip()
        resetInsertAdSchedule()
    }

    // ===== 按键事件 =====

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // While the ad is visible, a centered ad consumes every key-up; its right key opens login
        // or the purchase page only when insertAdType is 3. A corner ad only consumes the right
        // key.
        val insertAdLayout = mBinding.flInsertAdContainer
        if (insertAdLayout.visibility == View.VISIBLE) {
            if (insertAdCentered) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (insertAdType == 3) {
                        AppLogger.d("InsertAd: 居中广告，按右键，force==1，执行跳转逻辑")
                        hideInsertAd()
                        if (!UserManager.getInstance().isLogin()) {
                            AppLogger.d("InsertAd: 未登录，跳转到登录/注册页面")
                            LoginLauncher.startLogin("点播", "插播广告", this)
                        } else {
                            AppLogger.d("InsertAd: 已登录，跳转到套餐页")
                            VipManager.openPurchasePage("点播&详情悬浮")
                        }
                    } else {
                        AppLogger.d("InsertAd: 居中广告，按右键，force!=1，不执行跳转逻辑")
                    }
                    return true
                }
                AppLogger.d("InsertAd: 居中广告，拦截按键 keyCode=$keyCode")
                return true
            } else {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    AppLogger.d("InsertAd: 右下角广告，按右键不跳转")
                    return true
                }
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * A visible centered ad swallows every key except right, which goes to the default dispatch so
     * onKeyUp can handle it; a destroyed activity consumes everything.
     */
    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (isDestroyed) return true
        val insertAdLayout = mBinding.flInsertAdContainer
        if (insertAdLayout.isDisplayed() && insertAdCentered) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return super.dispatchKeyEvent(event)
            }
            AppLogger.d("InsertAd: 居中广告，dispatchKeyEvent拦截按键 keyCode=${event.keyCode}, action=${event.action}")
            return true
        }

        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                // Back is blocked while a forced ad is visible. Otherwise: float view showing
                // closes the page, controller showing hides it, and with neither the float view
                // opens.
                KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                    val insertAdCloseLayout = mBinding.flInsertAdContainer
                    if (insertAdCloseLayout.isDisplayed() && insertAdConfig?.force == 1) {
                        return true
                    }

                    val floatViewLayout = mBinding.floatView
                    if (floatViewLayout.isDisplayed()) {
                        finish()
                        return true
                    } else if (mControllerView.isShowing) {
                        mControllerView.hide()
                    } else {
                        setupFloatView(true)
                    }
                    return true
                }
                else -> {
                    // Other key-downs go to the float view while it shows. With the controller
                    // hidden, the key is offered to it first and shows it if unhandled; with it
                    // visible, the fade-out timer restarts before the key is forwarded.
                    val floatViewLayout = mBinding.floatView
                    if (floatViewLayout.isDisplayed()) {
                        return mBinding.floatView.dispatchKeyEvent(event)
                    }

                    if (!mControllerView.isShowing) {
                        if (!mControllerView.dispatchKeyEvent(event)) {
                            mControllerView.show()
                        }
                        return true
                    }

                    mControllerView.startFadeOut()
                    return mControllerView.dispatchKeyEvent(event)
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * Keeps a forced ad from being closed by the back action; otherwise the default back handling
     * runs.
     */
    override fun onBackPressed() {
        val insertAdLayout = mBinding.flInsertAdContainer
        if (insertAdLayout.isDisplayed() && insertAdConfig?.force == 1) {
            return
        }
        super.onBackPressed()
    }

    /** 会员状态变化 */
    override fun onChanged(isVip: Boolean) {
        // On a membership change the selected line replays if its playPermission now allows it: 1
        // always, 2 when logged in, 3 when logged in and VIP, any other value always. Otherwise a
        // logged-in non-VIP gets state 1901, and a VIP gets the float view's VIP button refreshed
        // and a switch to the view model's VIP line at the current position.
        val selectVideo = VodPlayConfig.getSelectedVideo()
        if (selectVideo != null) {
            val shouldPlay = when (selectVideo.playPermission) {
                1 -> true
                2 -> UserManager.getInstance().isLogin()
                3 -> UserManager.getInstance().isLogin() && isVip
                else -> true
            }

            if (shouldPlay) {
                getPlayerHolder().setCustomizeState(1889)
                hideControllerNow()
                playVideo(selectVideo)
                return
            }
        }

        if (!isVip) {
            if (UserManager.getInstance().isLogin()) {
                getPlayerHolder().setCustomizeState(1901)
            }
            return
        }

        val episodeLayout = mBinding.floatView
        if (episodeLayout.isDisplayed()) {
            episodeLayout.updateVipButton()
        }

        val episodes = vodPlayerViewModel.getVodInfo().episodes
        // Without episodes there is nothing to switch to, so the VIP line lookup is skipped.
        if (episodes.isNullOrEmpty()) return

        val selectVideo2 = vodPlayerViewModel.getVipLine()
        if (selectVideo2 != null) {
            val success = switchLine(selectVideo2, getPlayerHolder().currentPosition, isPaused = false)
            if (success) {
                getPlayerHolder().setCustomizeState(1894)
                getPlayerHolder().setCustomizeState(1889)
            }
        }
    }

    /**
     * Used by every path that starts or ends a trial, so the countdown shows only while trialMode
     * is true.
     */
    private fun setTrialViewTimeVisible(visible: Boolean) {
        mBinding.llTrialViewTime.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Showing sets state 1891 before the view appears. Hiding sets 1890, then replays queued
     * states in order; for a VIP only the last queued 1895 is removed before the replay.
     */
    private fun setupFloatView(visible: Boolean) {
        if (visible) {
            getPlayerHolder().setCustomizeState(1891)
            mBinding.floatView.setDisplayed(true)
        } else {
            firstPlay = false
            getPlayerHolder().setCustomizeState(1890)
            mBinding.floatView.setDisplayed(false)
            if (VipManager.isVip()) {
                val promptTrialEnded = pendingStates.filter { it == 1895 }
                if (promptTrialEnded.isNotEmpty()) {
                    pendingStates.remove(promptTrialEnded.last())
                }
            }
            if (pendingStates.size > 0) {
                for (state in pendingStates) {
                    getPlayerHolder().setCustomizeState(state)
                }
                pendingStates.clear()
            }
        }
    }

    // 浮窗显示时先缓存状态，浮窗关闭后再下发
    private fun showOrQueueState(state: Int) {
        // States arriving while the float view is visible wait in pendingStates so they are
        // applied after it closes.
        if (mBinding.floatView.isDisplayed()) {
            pendingStates.add(state)
        } else {
            getPlayerHolder().setCustomizeState(state)
        }
    }

    /**
     * Without a downloaded animation file a download starts and no animation is set for this page;
     * with one, it loops and its errors are ignored.
     */
    private fun initLoadingAnim() {
        val path = LoadingAnimManager.getInstance().getVideoPath(mContext)
        if (TextUtils.isEmpty(path)) {
            LoadingAnimManager.getInstance().download(mContext)
            return
        }
        mBinding.loadingAnim.setVideoPath(path)
        // 加载动画出错时静默忽略
        mBinding.loadingAnim.setOnErrorListener { _, _, _ -> true }
        mBinding.loadingAnim.setOnPreparedListener { player ->
            player.isLooping = true
            player.start()
        }
    }
}
