/*
 * Plays one live sports event whose id and name come from the launching intent. initData asks the
 * view model for the event detail, and the detail observer chooses one of four outcomes: a
 * countdown, an error, starting playback, or showing needVipView. Playback always passes through
 * startPlaying, then attachVideoView, which builds the player once, then playIfReady, which checks
 * that the mode is active, a URL is stored and the player is idle. The mutable fields playUrl,
 * canRetry, retryCount and playError are shared by the observer, the player listener and the key
 * handler. The activity registers with StateListeners and ModeAnnotation in initView and
 * unregisters in onDestroy.
 */
package com.zensatro.livestream.iptv.sport.live

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.common.loading.FullScreenLoadingView
import com.zensatro.livestream.iptv.sport.R
import com.zensatro.livestream.iptv.sport.databinding.ActivitySportLivePlayBinding
import app.core.AccountRefresher
import app.core.AppLogger
import app.core.AuthManager
import app.core.FeatureFlags
import app.core.ModeAnnotation
import app.core.ModeListener
import app.core.PlayerInfo
import app.core.Resettable
import app.core.SportLiveViewModel
import app.core.SportNavigator
import app.core.SportStatus
import app.core.SportVideoPlayer
import app.core.StateListeners
import app.core.VideoScaleType
import app.core.apiReport
import app.core.isViewVisible
import app.core.setVisible
import kotlinx.coroutines.delay
import androidx.lifecycle.lifecycleScope

class SportLivePlayActivity : BaseKtActivity(R.layout.activity_sport_live_play), ModeListener, Resettable {

    private var player: SportVideoPlayer? = null

    private var loadingView: FullScreenLoadingView? = null

    private val mBinding by viewBinding(ActivitySportLivePlayBinding::bind)

    private val viewModel by viewModels<SportLiveViewModel>()

    /**
     * Falls back to an empty string when the intent or the "id" extra is missing.
     */
    private val raceId by lazy {
        intent?.getStringExtra("id") ?: ""
    }

    private val mVideName by lazy {
        intent?.getStringExtra("name") ?: ""
    }

    /**
     * Stays empty until a detail with a non-empty purl arrives, and reset and playIfReady do
     * nothing while it is empty.
     */
    private var playUrl = ""

    /**
     * Cleared on the first onPrepared, so after a stream has once prepared, a later error goes
     * straight to the retry error screen without automatic retries.
     */
    private var canRetry = true

    private var retryCount = 0

    /**
     * Set only when automatic retries are used up, and it lets ENTER or DPAD_CENTER start a manual
     * retry.
     */
    private var playError = false

    override fun initView() {
        initLoadingView()
        // When the countdown ends, this screen is opened again with the same id and name, and the
        // current instance finishes, so the detail is loaded anew.
        mBinding.notStartView.setTimeEndCallback {
            SportNavigator.jumpToLivePlay(this, raceId, mVideName)
            finish()
        }
        StateListeners.register(this)
        ModeAnnotation.addListener(this)
    }

    override fun initObserver() {
        // The checks run in order: a null detail means a network error; a not-started event shows
        // the countdown and never stores a URL; a missing purl is reported and shown as a play
        // error. Only then are the panel and playUrl filled.
        viewModel.getDetail().observe(this) {
            if (it == null) {
                loadingView?.showNetworkError(R.string.exception_network)
                return@observe
            }
            if (it.getStatus() == SportStatus.notStarted()) {
                mBinding.notStartView.setVisible(true)
                mBinding.notStartView.setTime(it.getStartTime(), it.getTimeStamp())
                mBinding.notStartView.setCollectStatus(it.isFocus())
                return@observe
            }
            if (it.getPurl().isNullOrEmpty()) {
                apiReport(raceId, 1)
                loadingView?.showError(getString(R.string.sport_video_play_error))
                return@observe
            }
            mBinding.infoView.setTitle(it.getTitle())
            mBinding.infoView.setTeamInfo(it)
            mBinding.infoView.setCollectStatus(it.isFocus())
            // The non-null assertion holds because the isNullOrEmpty check above has already
            // returned for null.
            playUrl = it.getPurl()!!
            AppLogger.log("SPORT_PLAY_TRACE", "sportLive apiPurl=$playUrl raceId=$raceId name=$mVideName status=${it.getStatus()}")
            // With the mode inactive, the URL is kept but playback waits behind needVipView until
            // onValueChanged or reset starts it.
            if (ModeAnnotation.isActive()) {
                startPlaying()
                return@observe
            }
            loadingView?.dismiss()
            mBinding.needVipView.show()
        }
        viewModel.getCollectStatus().observe(this) {
            mBinding.notStartView.setCollectStatus(it!!)
            mBinding.infoView.setCollectStatus(it)
        }
        viewModel.getTeamInfo().observe(this) {
            if (it != null) {
                mBinding.infoView.setTeamInfo(it)
            }
        }
    }

    /**
     * Changes are ignored unless ModeAnnotation is enabled. false shows needVipView, and true
     * shows the loading view and starts playback.
     */
    override fun onValueChanged(enabled: Boolean) {
        if (!ModeAnnotation.isEnabled()) return
        if (!enabled) {
            mBinding.needVipView.show()
            return
        }
        loadingView?.showLoading()
        startPlaying()
    }

    override fun initData() {
        viewModel.loadDetail(raceId)
    }

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events are handled here. Key-up events and events after destroy go to the
        // default dispatch.
        if (isDestroyed || event.action == KeyEvent.ACTION_UP) return super.dispatchKeyEvent(event)
        // While needVipView is showing, it consumes every key. Only confirm, which opens the
        // navigator's logged-in flow, and back, which finishes the screen, have an effect.
        if (mBinding.needVipView.isViewVisible()) {
            if (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                SportNavigator.openIfLoggedIn(this, "体育&直播", raceId, mVideName)
            }
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                finish()
            }
            return true
        }
        if ((event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && playError) {
            retryPlay()
            return true
        }
        // Back first hides a visible info panel, and only a second back with the panel GONE
        // finishes the screen.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && mBinding.infoView.visibility == View.VISIBLE) {
            mBinding.infoView.hide()
            return true
        }
        if (mBinding.infoView.visibility == View.GONE && event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        // These two branches run only while the feature flag is on. Confirm on the countdown, or
        // DPAD_DOWN with the panel open, toggles the collect status or asks for login.
        if (FeatureFlags.isEnabled() && mBinding.notStartView.visibility == View.VISIBLE && (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            playOrLogin()
            return true
        }
        if (FeatureFlags.isEnabled() && mBinding.infoView.visibility == View.VISIBLE && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            playOrLogin()
            mBinding.infoView.show()
            return true
        }
        if (mBinding.infoView.visibility == View.VISIBLE) {
            return super.dispatchKeyEvent(event)
        }
        // Any other key while the panel is not visible refreshes the team info and shows the
        // panel, and the key is consumed.
        viewModel.refreshTeamInfo(raceId)
        mBinding.infoView.show()
        return true
    }

    /**
     * The exception is swallowed so that unregistering or stopping cannot break teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            StateListeners.unregister(this)
            ModeAnnotation.removeListener(this)
            player?.stop()
        } catch (e: Exception) {
        }
    }

    /**
     * Stopping here means isPlaying is false afterwards, so the playIfReady call in onResume
     * restarts the stream.
     */
    override fun onStop() {
        super.onStop()
        if (player?.isPlaying() == true) {
            player?.stop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mBinding.needVipView.isViewVisible()) {
            mBinding.needVipView.show()
            // The account is refreshed only when the mode is enabled, the user is logged in and a
            // URL is already known.
            if (ModeAnnotation.isEnabled() && AuthManager.getInstance().isLogin() && playUrl.isNotEmpty()) {
                AccountRefresher.refresh()
            }
        }
        playIfReady()
    }

    /**
     * Does nothing before a URL is known. After that it either restarts playback or stops the
     * player and falls back to needVipView, depending on whether the mode is active.
     */
    override fun reset() {
        if (playUrl.isEmpty()) return
        if (ModeAnnotation.isActive()) {
            loadingView?.showLoading()
            startPlaying()
            return
        }
        player?.stop()
        loadingView?.dismiss()
        mBinding.needVipView.show()
    }

    private fun attachVideoView() {
        // The early return keeps a single player and a single listener, so repeated startPlaying
        // calls reuse them.
        if (player != null) return
        player = SportVideoPlayer(this)
        player?.init(mVideName, true)
        player?.attachTo(mBinding.videoContainer)
        mBinding.videoContainer.addView(loadingView)
        player?.setPlayerListener(object : SportVideoPlayer.PlayerListener {

            override fun onCompletion() {
            }

            override fun onBufferingEnd() {
                loadingView?.hideLoading()
            }

            override fun onRenderStart() {
                if (player?.isPlaying() == true) {
                    loadingView?.hideLoading()
                }
            }

            // Worked example: retryCount goes 0, 1, 2 across three scheduled retries, and the
            // fourth error, with the count at 3, shows the retry error. The increment and retry
            // wait inside launchWhenResumed until the activity is resumed.
            override fun onError(what: Int, extra: Int, message: String?) {
                apiReport(raceId, 2)
                player?.stop()
                // Retry automatically up to 3 times before showing the error
                if (!canRetry || retryCount >= 3) {
                    loadingView?.showRetryError(getString(R.string.sport_video_play_error), true)
                    playError = true
                    return
                }
                if (TextUtils.isEmpty(playUrl)) return
                this@SportLivePlayActivity.lifecycleScope.launchWhenResumed {
                    retryCount++
                    retryPlay()
                }
            }

            override fun onPlayFailed(code: Int) {
                apiReport(raceId, 1)
                player?.stop()
                loadingView?.showError(getString(R.string.sport_video_play_error))
            }

            override fun onInfo(info: PlayerInfo) {
            }

            override fun onBufferingStart() {
                loadingView?.showBuffering()
            }

            override fun onRelease() {
            }

            override fun onPrepared(url: String) {
                // Once the stream has prepared, any earlier error state is cleared and the overlay
                // is removed.
                canRetry = false
                playError = false
                loadingView?.dismiss()
            }

            override fun onLoading() {
                loadingView?.showProgress()
            }

        })
    }

    /**
     * A logged-in user toggles the collect status for this event, and anyone else gets the login
     * dialog with an empty callback.
     */
    private fun playOrLogin() {
        if (AuthManager.getInstance().isLogin()) {
            viewModel.toggleCollect(raceId, mVideName)
            return
        }
        SportNavigator.showLoginDialog(this) {}
    }

    private fun initLoadingView() {
        loadingView = FullScreenLoadingView(this)
        // -1 is MATCH_PARENT, so the overlay fills the video container in both directions.
        loadingView?.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
        // Manual retry from the overlay goes straight to playIfReady, with no delay and no change
        // to retryCount.
        loadingView?.setRetryCallback { playIfReady() }
        mBinding.videoContainer.addView(loadingView)
        loadingView?.setTitle(mVideName)
        loadingView?.showLoading()
    }

    private fun startPlaying() {
        mBinding.needVipView.hide()
        attachVideoView()
        playIfReady()
    }

    private fun retryPlay() {
        // The player is stopped first so that playIfReady sees isPlaying false. The 2000 ms pause
        // only counts down while the activity is resumed.
        lifecycleScope.launchWhenResumed {
            loadingView?.showLoading()
            player?.stop()
            delay(2000L)
            playIfReady()
        }
    }

    private fun playIfReady() {
        if (!ModeAnnotation.isActive()) return
        // With a null player, the safe call yields null, which is not false, so nothing plays
        // until attachVideoView has run.
        if (playUrl.isNotEmpty() && player?.isPlaying() == false) {
            player?.play(playUrl)
            player?.setScaleType(VideoScaleType.MATCH_PARENT)
        }
    }

    companion object

}
