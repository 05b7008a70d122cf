/*
 * Plays one sport race video, chosen by the intent's id extra, and gates playback on the global
 * StateListeners flag, falling back to a VIP prompt or a no-URL view. initData asks the view model
 * for the race detail. The detailLiveData observer stores the play URL and, when the state is
 * active, startPlayback creates the player lazily, prepares it and passes it the URL through
 * resumePlayer. Player callbacks drive the full-screen loading view and the progress bar, while
 * onValueChanged and reset re-run the same start path when the state changes. For replay URLs,
 * seeks rewrite the URL's time through ReplayUtils and reload, keeping startTimeSec and the
 * control bar's offset in step.
 */
package com.zensatro.livestream.iptv.sport.video

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.core.ActivityRegistry
import app.core.AppState
import app.core.AuthManager
import app.core.BooleanValueListener
import app.core.FeatureFlags
import app.core.MediaInfo
import app.core.ModeAnnotation
import app.core.ReplayUtils
import app.core.Resettable
import app.core.ScaleMode
import app.core.SportNavigator
import app.core.SportPlayer
import app.core.SportVideoViewModel
import app.core.StateListeners
import app.core.ToastUtil
import app.core.isShowing
import app.core.reportPlayError
import app.core.setVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.common.loading.FullScreenLoadingView
import com.zensatro.livestream.iptv.sport.R
import com.zensatro.livestream.iptv.sport.bean.SportVideoDetailBean
import com.zensatro.livestream.iptv.sport.databinding.ActivitySportVideoPlayBinding
import kotlinx.coroutines.delay

class SportVideoPlayActivity :
    BaseKtActivity(R.layout.activity_sport_video_play),
    BooleanValueListener, Resettable {

    private val mBinding by viewBinding(ActivitySportVideoPlayBinding::bind)

    private val viewModel by viewModels<SportVideoViewModel>()

    /**
     * Falls back to an empty string when the extra is missing, and is still passed as is to
     * requestRefresh, error reports and the VIP and login navigation.
     */
    private val raceId by lazy {
        intent?.getStringExtra("id") ?: ""
    }

    private val mVideName by lazy {
        intent?.getStringExtra("name") ?: ""
    }

    /**
     * Stays null until the first startPlayback and is then reused, so every use goes through a
     * safe call.
     */
    private var player: SportPlayer? = null

    /**
     * Built in initView and added to the container there, before any player view is attached.
     */
    private var loadingView: FullScreenLoadingView? = null

    // 回看起始时间戳（秒）
    private var startTimeSec = 0L

    /**
     * Counts the automatic reloads done by onError and is checked against 3 before each retry.
     */
    private var retryCount = 0

    /**
     * Stays empty until the detail carries a URL, and that emptiness is the guard in reset,
     * onResume, onValueChanged, resumePlayer and seekReplay. In replay mode seekReplay replaces it
     * with a URL that carries the new time.
     */
    private var playUrl = ""

    /**
     * Cleared on the first onPrepared, so onError retries only while no prepare has succeeded yet.
     */
    private var firstPlay = true

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While the VIP prompt is shown, every key-down is consumed: Enter or centre opens the VIP
        // page and Back finishes the activity.
        if (!isDestroyed) {
            // VIP 提示显示时，只处理确认键和返回键
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (mBinding.needVipView.isShowing()) {
                    if (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        SportNavigator.toVip(this, "体育&回看", raceId, mVideName)
                    }
                    if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                        finish()
                    }
                    return true
                }
            }
        }

        // 按键抬起事件交由 PlayControl 处理
        if (event.action == KeyEvent.ACTION_UP) {
            // All key-up events go to the control before any of the checks below, so the Back and
            // OK handling that follows acts only on other actions.
            return mBinding.playControl.dispatchKeyEvent(event)
        }

        // The first Back closes the controls instead of leaving, and Back with the controls GONE
        // finishes. An INVISIBLE control matches neither check.
        if (mBinding.playControl.visibility == View.VISIBLE && event.keyCode == KeyEvent.KEYCODE_BACK) {
            mBinding.playControl.hideControls()
            return true
        }

        // 控制栏隐藏时，返回键退出播放页
        if (mBinding.playControl.visibility == View.GONE && event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }

        // 如果控制栏是显示的，则拦截 Ok 事件
        if (event.action == KeyEvent.ACTION_DOWN && mBinding.playControl.visibility == View.VISIBLE) {
            if (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // For a live stream OK is consumed without toggling play or pause.
                if (player?.isLive() == true) {
                    return true
                }
                // 执行播放器控制
                mBinding.playControl.togglePlayPause()
                return true
            }
        }
        // NotUrlView 显示时，确认键交由 playOrLogin 处理
        if (FeatureFlags.isEnabled() && mBinding.notUrlView.visibility == View.VISIBLE && (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                playOrLogin()
            }
            return true
        }
        // With the flag on and the controls visible, D-pad down runs the same action and keeps the
        // controls showing.
        if (FeatureFlags.isEnabled() && mBinding.playControl.visibility == View.VISIBLE && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                playOrLogin()
                mBinding.playControl.showControls()
            }
            return true
        }
        // 其余按键都交由 PlayControl 处理
        mBinding.playControl.showControls()
        return mBinding.playControl.dispatchKeyEvent(event)
    }

    override fun initData() {
        // The result arrives on detailLiveData, which initObserver handles.
        viewModel.requestRefresh(raceId)
    }

    override fun onResume() {
        super.onResume()
        // On return while the prompt is up, the prompt is refreshed. With a logged-in user and a
        // known URL, AppState is also asked to refresh.
        if (mBinding.needVipView.isShowing()) {
            mBinding.needVipView.refreshPrompt()
            if (StateListeners.isEnabled() && AuthManager.getInstance().isLoggedIn() && playUrl.isNotEmpty()) {
                AppState.refresh()
            }
        }
        // 已获得播放链接地址时恢复播放
        if (playUrl.isNotEmpty()) {
            // Sets the URL again, because onStop stops a playing player and nothing would play
            // after coming back.
            if (StateListeners.isActive()) {
                resumePlayer()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (player?.isPlaying() == true) {
            player?.stop()
        }
    }

    /**
     * Re-runs the start path against the current state instead of tracking what changed.
     */
    override fun reset() {
        // 当播放地址为空时，无论哪种状态都不再播放
        if (playUrl.isEmpty()) {
            return
        }
        if (StateListeners.isActive()) {
            loadingView?.show()
            // The live flag comes from the view model's cached detail, and a null detail counts as
            // not live.
            startPlayback(viewModel.detail?.status == ModeAnnotation.modes.liveStatus())
        } else {
            // 停止播放，隐藏 Loading，显示 VIP 提示
            player?.stop()
            loadingView?.hideLoading()
            mBinding.needVipView.refreshPrompt()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering and stopping are best effort: any exception is swallowed so onDestroy
        // completes.
        try {
            ActivityRegistry.unregister(this)
            StateListeners.removeListener(this)
            player?.stop()
        } catch (ignore: Exception) {
        }
    }

    /**
     * The loading view is created first so it is already in the container before any player
     * attaches. After addListener, onValueChanged can fire.
     */
    override fun initView() {
        // 初始化独立的 LoadingView
        initLoadingView()
        // 注册到全局的管理列表中
        ActivityRegistry.register(this)
        // 注册状态监听
        StateListeners.addListener(this)
    }

    override fun initObserver() {
        // A null detail means the request failed. An empty purl reports error code 1 and shows the
        // no-URL view, leaving playUrl empty so later resets and resumes do nothing.
        viewModel.detailLiveData.observe(this) { dt ->
            if (dt == null) {
                // 网络错误弹窗显示
                loadingView?.showNetworkError(R.string.exception_network)
            } else {
                // 没有播放地址时显示 NotUrlView
                if (dt.purl.isNullOrEmpty()) {
                    reportPlayError(raceId, 1)
                    mBinding.notUrlView.setVisible(true)
                    mBinding.notUrlView.setCollectStatus(dt.isFocus)
                    return@observe
                }
                mBinding.playControl.setTeamInfo(dt)
                mBinding.playControl.setTitle(dt.title)
                mBinding.playControl.setCollectStatus(dt.isFocus)
                // playUrl has to be set before updateStartTime, because that method's replay
                // branch parses this URL.
                playUrl = dt.purl!!
                // 更新开始时间用于回看时间定位
                updateStartTime(dt)
                // When inactive, the loading view is hidden and the prompt shown, and playback
                // waits for onValueChanged(true) or reset.
                if (StateListeners.isActive()) {
                    startPlayback(dt.status == ModeAnnotation.modes.liveStatus())
                } else {
                    loadingView?.hideLoading()
                    mBinding.needVipView.refreshPrompt()
                }
            }
        }
        // 收藏处理结果回调
        viewModel.collectLiveData.observe(this) { isCollect ->
            mBinding.notUrlView.setCollectStatus(isCollect!!)
            mBinding.playControl.setCollectStatus(isCollect)
        }
    }

    /**
     * 隐藏 VIP 提示，初始化播放器并开始播放
     */
    private fun startPlayback(isLive: Boolean) {
        // The player must exist before prepare, and the URL is passed only after prepare has
        // received the title and the live flag.
        mBinding.needVipView.hide()
        initPlayer()
        player?.prepare(mVideName, isLive)
        resumePlayer()
    }

    /**
     * 状态变化回调：为 true 时开始播放，否则显示 VIP 提示
     */
    override fun onValueChanged(value: Boolean) {
        // When listeners are disabled every change is ignored. A false value only refreshes the
        // prompt.
        if (!StateListeners.isEnabled()) {
            return
        }
        if (!value) {
            mBinding.needVipView.refreshPrompt()
            return
        }
        mBinding.needVipView.hide()
        if (playUrl.isNotEmpty()) {
            loadingView?.show()
            startPlayback(viewModel.detail?.status == ModeAnnotation.modes.liveStatus())
        }
    }

    /**
     * The first call wires the player into the control, routes replay seeks to seekReplay,
     * attaches it to the container and installs the listener. Later calls return at once.
     */
    private fun initPlayer() {
        if (player != null) {
            return
        }
        player = SportPlayer(this)
        mBinding.playControl.setPlayControl(player!!)
        mBinding.playControl.onReplaySeekRelativeMs = { seekReplay(it) }
        player?.attachTo(mBinding.container)
        mBinding.container.addView(loadingView)
        player?.setListener(object : SportPlayer.Listener {
            override fun onPrepared(url: String) {
                firstPlay = false
                loadingView?.hideLoading()
                val detail = viewModel.detail
                // Uses the span from the detail when there is one. For example, startTime
                // 1,000,000 and endTime 1,360,000 give 360,000 ms, so the max time is 360 s
                // whatever the stream length.
                val fixedMs = DurationHelper.durationOf(detail)
                if (fixedMs != null && fixedMs > 0) {
                    mBinding.playControl.setFixedTotalDurationMs(fixedMs)
                    mBinding.playControl.setMaxTime((fixedMs / 1000).coerceAtLeast(1))
                } else {
                    mBinding.playControl.resetDurations()
                    // Otherwise uses the player's duration. A duration of 0, such as an unknown
                    // length, still yields a max of 1 second.
                    val durationMs = player?.duration() ?: 0
                    val seconds = if (durationMs > 0) durationMs / 1000 else 0
                    mBinding.playControl.setMaxTime(seconds.coerceAtLeast(1))
                }
                // Recomputed after every prepare because seekReplay may have rewritten playUrl.
                // updateReplayOffset then reads the fresh values.
                detail?.let { updateStartTime(it) }
                updateReplayOffset()
                mBinding.playControl.startProgressUpdates()
            }

            override fun onBufferStart() {
                loadingView?.showLoading()
            }

            override fun onBufferCheck() {
                // Hides the buffering overlay only if playback is actually running again.
                if (player?.isPlaying() == true) loadingView?.hideBuffering()
            }

            override fun onBufferEnd() {
                loadingView?.hideBuffering()
            }

            override fun onCompleted() {
                // Stops, shows the complete state, then once resumed shows a toast, waits 1.5 s
                // and finishes.
                player?.stop()
                loadingView?.showComplete()
                lifecycleScope.launchWhenResumed {
                    ToastUtil.showShort("播放完成")
                    delay(1500)
                    finish()
                }
            }

            override fun onStop() {
            }

            override fun onStart() {
            }

            override fun onFailure(code: Int) {
                // No retry here: it shows an error and reports code 1.
                player?.stop()
                loadingView?.showError(getString(R.string.sport_video_play_error))
                reportPlayError(raceId, 1)
            }

            override fun onError(type: Int, code: Int, message: String) {
                reportPlayError(raceId, 2)
                player?.stop()
                // 首次播放失败时最多重试 3 次
                if (!firstPlay || retryCount >= 3) {
                    loadingView?.showError(getString(R.string.sport_video_play_error))
                    return
                }
                if (TextUtils.isEmpty(playUrl)) {
                    return
                }
                lifecycleScope.launchWhenResumed {
                    retryCount++
                    loadingView?.show()
                    resumePlayer()
                    delay(1200)
                }
            }

            override fun onInfo(data: MediaInfo) {
            }
        })
    }

    private fun initLoadingView() {
        // A full-screen overlay titled with the video name. It stays shown until onPrepared hides
        // it or an error state replaces it.
        loadingView = FullScreenLoadingView(this)
        loadingView?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        mBinding.container.addView(loadingView)
        loadingView?.setTitle(mVideName)
        loadingView?.show()
    }

    private fun resumePlayer() {
        // Does nothing while the state is inactive or the URL is empty. It is used for the first
        // start, for onResume and for onError retries.
        if (!StateListeners.isActive()) {
            return
        }
        if (playUrl.isNotEmpty()) {
            player?.setUrl(playUrl)
            player?.setScaleMode(ScaleMode.MATCH_PARENT)
        }
    }

    /**
     * A logged-in user adds or removes the focus match; anyone else is sent to login.
     */
    private fun playOrLogin() {
        // A guest gets the login screen with an empty callback, so nothing here reacts to the
        // login's result.
        if (AuthManager.getInstance().isLoggedIn()) {
            viewModel.refresh(raceId, mVideName)
            return
        }
        SportNavigator.toLogin(this) { }
    }

    /**
     * targetMs is relative to the start of the replay. Non-replay URLs, or an unknown time base,
     * seek in place, while replay URLs get a new absolute time and a reload.
     */
    private fun seekReplay(targetMs: Long) {
        val replayUrl = playUrl
        if (replayUrl.isEmpty()) return
        if (!ReplayUtils.isReplayUrl(replayUrl)) {
            player?.seekTo(targetMs.toInt().coerceIn(0, Int.MAX_VALUE))
            return
        }
        val detail = viewModel.detail
        val targetSec = computeSeekPosition(targetMs, detail)
        if (targetSec == null) {
            player?.seekTo(targetMs.toInt().coerceIn(0, Int.MAX_VALUE))
            return
        }
        val newUrl = ReplayUtils.withTimeSec(replayUrl, targetSec)
        // An unchanged URL means the time is already current, so it seeks in place instead of
        // reloading.
        if (newUrl == replayUrl) {
            player?.seekTo(targetMs.toInt().coerceAtLeast(0))
            return
        }
        playUrl = newUrl
        // For example, a start base of 1000 s and a target of 1300 s give 300, so the bar
        // continues from 300 while the new stream starts from its beginning.
        val offset = (targetSec - computeStartOffset(detail)).toInt().coerceAtLeast(0)
        mBinding.playControl.setReplayProgressOffsetSec(offset)
        // Stops first so the rewritten URL loads fresh. onPrepared then recomputes the offset.
        player?.stop()
        player?.setUrl(newUrl)
        player?.setScaleMode(ScaleMode.MATCH_PARENT)
    }

    private fun computeSeekPosition(relativeMs: Long, detail: SportVideoDetailBean?): Long? {
        // The base time comes from the detail's startTime (ms to s) first, then the stored
        // startTimeSec, then the time parsed from the URL, and null when none of them is known.
        val baseSec = if (detail != null && detail.startTime > 0) {
            detail.startTime / 1000
        } else if (startTimeSec > 0) {
            startTimeSec
        } else {
            ReplayUtils.parseTimeSec(playUrl) ?: return null
        }
        // For example, a base of 1000 s and relativeMs 90,500 give 1090 s, since integer division
        // drops the 500 ms. With endTime 2,000,000 ms the result is clamped to 1000..1999; without
        // a valid range it is only kept at least 1.
        val targetSec = baseSec + (relativeMs / 1000)
        if (detail != null && detail.startTime > 0 && detail.endTime > detail.startTime) {
            val startSec = detail.startTime / 1000
            val endSec = detail.endTime / 1000 - 1
            return targetSec.coerceIn(startSec, endSec.coerceAtLeast(startSec))
        }
        return targetSec.coerceAtLeast(1)
    }

    /**
     * Unlike computeSeekPosition, the stored startTimeSec wins here, and the result is 0 when
     * nothing is known.
     */
    private fun computeStartOffset(detail: SportVideoDetailBean?): Long {
        if (startTimeSec > 0) return startTimeSec
        if (detail != null && detail.startTime > 0) return detail.startTime / 1000
        return ReplayUtils.parseTimeSec(playUrl) ?: 0L
    }

    /**
     * With no start time in the detail, a replay URL's own time becomes the base. After seekReplay
     * rewrites the URL, the base therefore moves to the new time on the next prepare.
     */
    private fun updateStartTime(detail: SportVideoDetailBean?) {
        startTimeSec = when {
            detail != null && detail.startTime > 0 -> detail.startTime / 1000
            ReplayUtils.isReplayUrl(playUrl) -> ReplayUtils.parseTimeSec(playUrl) ?: 0L
            else -> 0L
        }
    }

    /**
     * The offset is the URL's time minus the start base. It is reset when the URL is not a replay,
     * its time can't be parsed, or the base is not positive.
     */
    private fun updateReplayOffset() {
        if (!ReplayUtils.isReplayUrl(playUrl)) {
            mBinding.playControl.resetReplayOffset()
            return
        }
        val currentSec = ReplayUtils.parseTimeSec(playUrl) ?: run {
            mBinding.playControl.resetReplayOffset()
            return
        }
        val startBase = computeStartOffset(viewModel.detail)
        if (startBase <= 0) {
            mBinding.playControl.resetReplayOffset()
            return
        }
        val offset = (currentSec - startBase).toInt().coerceAtLeast(0)
        mBinding.playControl.setReplayProgressOffsetSec(offset)
    }

    /**
     * durationOf returns endTime minus startTime in ms, or null when either value is not positive
     * or the end is not after the start. The result is capped at Int.MAX_VALUE.
     */
    companion object DurationHelper {
        private fun durationOf(bean: SportVideoDetailBean?): Int? {
            if (bean == null) return null
            val s = bean.startTime
            val e = bean.endTime
            if (s <= 0 || e <= 0 || e <= s) return null
            val delta = e - s
            return if (delta > Int.MAX_VALUE) Int.MAX_VALUE else delta.toInt()
        }
    }

}
