/*
 * Shows a remote-controlled seek overlay for on-demand video: it copies the player's position onto
 * a seek bar scaled to 0–1000, turns D-pad left/right into seeks, and moves focus between the seek
 * bar, a menu row above it and an episode row below it. The player pushes state in through the
 * IControlComponent callbacks: attach first, then setProgress, onPlayStateChanged and
 * onVisibilityChanged. Keys pass through dispatchKeyEvent into handleSeekKey, the seek bar's key
 * listener. Held left/right keys move currentPosition locally and call seekTo only when the key is
 * released, while a single tap seeks at once. A shared transition animates the swap between the
 * seek menu and the episode row.
 */
package com.zensatro.livestream.iptv.player.vod.control

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.animation.Animation
import androidx.transition.ChangeBounds
import androidx.transition.ChangeScroll
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.core.PlayingVideoHolder
import app.core.SeekConfig
import app.core.VodSeekControlBinding
import app.core.getStringRes
import app.core.isShowing
import app.core.isXsjLine
import app.core.setVisible
import com.ralredor.scale.ScaleFrameLayout
import com.jx.global.engine.player.control.ControlWrapper
import com.jx.global.engine.player.control.IControlComponent
import com.jx.global.engine.player.utils.PlayerUtils
import com.zensatro.livestream.iptv.common.bean.VodInfoData
import com.zensatro.livestream.iptv.player.R

class VodSeekControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScaleFrameLayout(context, attrs, defStyleAttr), IControlComponent {

    /**
     * Set by the seekTransition listener; while true, dispatchKeyEvent consumes every key so focus
     * cannot move mid-animation.
     */
    private var transitionRunning = false
    private var controlWrapper: ControlWrapper? = null
    private var seekTransition: TransitionSet? = null
    private var progressRunning = false
    private val binding by lazy {
        VodSeekControlBinding.inflate(LayoutInflater.from(context), this)
    }
    /**
     * Both are in the units setProgress receives and stay 0 until its first call; seekHeld and
     * seekOnceStep clamp currentPosition to the range 0..maxProgress.
     */
    private var maxProgress = 0
    private var currentPosition = 0
    /**
     * -1 means unset; the first setProgress sets it to 1% of that duration, and after that it is
     * not recomputed.
     */
    private var seekStep = -1
    /**
     * True while a held left/right key is moving currentPosition; it blocks setProgress and
     * seekOnceStep so the pending position is not overwritten, and finishSeek clears it.
     */
    private var seeking = false

    init {
        setVisible(false)
        binding.seekBar.setProgressColor(Color.WHITE)
        // All progress is scaled to this max, e.g. position 30000 of duration 120000 gives
        // progress 250.
        binding.seekBar.max = 1000
        binding.seekBar.setOnKeyListener { _, keyCode, event ->
            handleSeekKey(keyCode, event)
        }
        // When focus leaves the top of the episode row, the seek menu comes back with the animated
        // transition.
        binding.episodeView.topBorderCallback = {
            showSeekMenu(true)
        }
        setupSeekTransition()
    }

    private fun handleSeekKey(keyCode: Int, event: KeyEvent): Boolean {
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                // Any key press holds off auto-hide; dispatchKeyEvent restarts the fade-out on key
                // up.
                controlWrapper?.stopFadeOut()
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (seeking) return false
                    // After toggling play the code falls through to return false, so the key still
                    // reaches default handling.
                    controlWrapper?.togglePlay()
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (seeking) return false
                    showEpisodeView(true)
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    setMenuFocusable(true)
                    binding.menuView.requestFocus()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // The first press (repeat count 0) is consumed without moving, and only
                    // auto-repeats step by seekStep. A quick tap therefore reaches ACTION_UP with
                    // seeking still false and is handled as one seekOnceStep.
                    if (event.repeatCount <= 0) return true
                    seekHeld(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                }
            }

            KeyEvent.ACTION_UP -> {
                // While seeking, releasing any key commits the held position.
                if (seeking) finishSeek()
                else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    seekOnceStep(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                }
            }
        }
        return false
    }

    override fun attach(controlWrapper: ControlWrapper) {
        // Must run before the other callbacks; until then every controlWrapper call is skipped,
        // and the child views get the same wrapper here.
        this.controlWrapper = controlWrapper
        binding.episodeView.controlWrapper = this.controlWrapper
        binding.menuView.controlWrapper = this.controlWrapper
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (transitionRunning) return true
        if (event.action == KeyEvent.ACTION_UP) {
            controlWrapper?.startFadeOut()
        } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && binding.menuView.hasFocus()) {
            focusSeekBar()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun getView(): VodSeekControlView = this

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted so the focus request runs after the seek bar is laid out; a hidden bar takes no
        // focus from the page.
        binding.seekBar.post {
            if (isShown) focusSeekBar()
        }
    }

    override fun onCustomizeStateChanged(state: Int) { }

    override fun onLockStateChanged(locked: Boolean) { }

    // Play states as reported by the player; 3 and 7 resume progress updates, 6 stops them
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            -1, 1, 2, 8 -> {
                progressRunning = false
            }

            0, 5 -> {
                // Hides the overlay and clears both the played and buffered progress.
                setVisible(false)
                progressRunning = false
                binding.seekBar.progress = 0
                binding.seekBar.secondaryProgress = 0
            }

            3 -> {
                progressRunning = true
                controlWrapper?.startProgress()
                binding.playButton.isSelected = true
            }

            4 -> {
                binding.playButton.isSelected = false
            }

            6 -> {
                progressRunning = false
                // The play button follows the wrapper's real playing state; if there is no
                // wrapper, it shows not selected.
                binding.playButton.isSelected = controlWrapper?.isPlaying ?: false
                controlWrapper?.stopProgress()
            }

            7 -> {
                progressRunning = true
                binding.playButton.isSelected = controlWrapper?.isPlaying ?: false
                controlWrapper?.startProgress()
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) { }

    override fun onVisibilityChanged(visible: Boolean, anim: Animation?) {
        if (visible) {
            setVisible(true)
            controlWrapper?.startFadeOut()
            // On each show, the seek menu comes back without animation and the title and menus are
            // rebuilt from the current detail data.
            showSeekMenu(false)
            updateUi()
        } else {
            setVisible(false)
        }
    }

    private fun setupSeekTransition() {
        // Fades together with bounds and scroll changes run at the same time over 300 ms when the
        // seek menu and episode row swap.
        seekTransition = TransitionSet()
            .setDuration(300L)
            .addTransition(Fade(Fade.OUT))
            .addTransition(Fade(Fade.IN))
            .addTransition(ChangeBounds())
            .addTransition(ChangeScroll())
            .setOrdering(TransitionSet.ORDERING_TOGETHER)
        // A paused or cancelled transition counts as not running, so keys work again.
        seekTransition?.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                transitionRunning = true
            }

            override fun onTransitionEnd(transition: Transition) {
                transitionRunning = false
            }

            override fun onTransitionCancel(transition: Transition) {
                transitionRunning = false
            }

            override fun onTransitionPause(transition: Transition) {
                transitionRunning = false
            }

            override fun onTransitionResume(transition: Transition) {
                transitionRunning = true
            }
        })
    }

    /**
     * Example: with duration 600000, seekStep is 6000, so each repeat moves ±6000. Past either end
     * it clamps and updates only the time text, returning before the bar moves, so the bar keeps
     * its last in-range value.
     */
    private fun seekHeld(forward: Boolean) {
        seeking = true
        currentPosition += if (forward) seekStep else -seekStep
        if (currentPosition < 0) {
            currentPosition = 0
            binding.tvCurrentTime.text = PlayerUtils.stringForTime(0)
            return
        } else if (currentPosition > maxProgress) {
            currentPosition = maxProgress
            binding.tvCurrentTime.text = PlayerUtils.stringForTime(maxProgress)
            return
        }
        val progress = (1.0F * currentPosition / maxProgress * binding.seekBar.max).toInt()
        binding.seekBar.progress = progress
        binding.tvCurrentTime.text = PlayerUtils.stringForTime(currentPosition)
    }

    private fun setMenuFocusable(focusable: Boolean) {
        binding.menuView.isFocusable = focusable
        // Blocking descendants keeps the menu's children out of D-pad focus search while the seek
        // bar owns focus; pressing UP unblocks them.
        binding.menuView.descendantFocusability = if (focusable) FOCUS_AFTER_DESCENDANTS else FOCUS_BLOCK_DESCENDANTS
    }

    override fun setProgress(duration: Int, position: Int) {
        if (seeking) return
        // Double arithmetic avoids integer division, which would give 0 for every position below
        // the duration.
        val progress = (position * 1.0 / duration * binding.seekBar.max).toInt()
        binding.seekBar.progress = progress
        val buffer = controlWrapper?.getBufferedPercentage() ?: 0
        // The buffered percentage (0–100) times 10 matches the bar's 0–1000 scale.
        binding.seekBar.secondaryProgress = buffer * 10
        maxProgress = duration
        currentPosition = position
        if (seekStep == -1) {
            seekStep = (0.01F * duration).toInt()
        }
        binding.tvCurrentTime.text = PlayerUtils.stringForTime(position)
        binding.tvTotalTime.text = PlayerUtils.stringForTime(duration)
    }

    private fun finishSeek() {
        if (currentPosition >= maxProgress) {
            // A commit at or past the end backs off 5000, e.g. maxProgress 600000 seeks to 595000.
            currentPosition -= 5000
        }
        controlWrapper?.seekTo(currentPosition)
        seeking = false
    }

    private fun focusSeekBar() {
        setMenuFocusable(false)
        binding.seekBar.requestFocus()
    }

    override fun updateUi() {
        val detailData = controlWrapper?.getDetailData()
        // Only VodInfoData is shown; other detail data leaves the views unchanged.
        if (detailData is VodInfoData) {
            binding.menuView.setMenuData(detailData)
            val title: String?
            if (detailData.isMove) {
                title = detailData.getName() ?: ""
                binding.episodeView.setVisible(false)
            } else {
                binding.episodeView.setVisible(true)
                binding.episodeView.setEpisodeData(detailData.currPlayEpisodeNum, detailData.getEpisodes())
                // Variety titles add the current episode's info, while other series add a
                // formatted episode-number string.
                title = if (detailData.isVariety()) {
                    val episodes = detailData.getEpisodes()
                    if (episodes != null) {
                        // currPlayEpisodeNum is 1-based, so episode 3 reads index 2; an index
                        // outside the list falls back to the plain name.
                        val curEpisode = episodes.getOrNull(detailData.currPlayEpisodeNum - 1)
                        if (curEpisode != null) {
                            "${detailData.getName()} ${curEpisode.getEpInfo()}" ?: detailData.getName()
                        } else {
                            detailData.getName()
                        }
                    } else {
                        detailData.getName()
                    }
                } else {
                    val episodeName = String.format(getStringRes(R.string.num_episode), detailData.currPlayEpisodeNum)
                    "${detailData.getName()} $episodeName"
                }
            }
            binding.tvTitle.text = title ?: ""
            // The label is shown only when a video is current and isXsjLine is false for it.
            binding.tvTitleNormalLine.setVisible(PlayingVideoHolder.current() != null && !isXsjLine(PlayingVideoHolder.current()))
        }
    }

    /**
     * A single tap moves by SeekConfig's once-step value, clamps it to 0..maxProgress, updates the
     * bar and seeks straight away rather than waiting for release.
     */
    private fun seekOnceStep(left: Boolean) {
        if (seeking) return
        if (left) {
            currentPosition -= SeekConfig.getSeekOnceTimeValue()
            if (currentPosition < 0) {
                currentPosition = 0
            }
        } else {
            currentPosition += SeekConfig.getSeekOnceTimeValue()
            if (currentPosition > maxProgress) {
                currentPosition = maxProgress
            }
        }
        val progress = (1.0F * currentPosition / maxProgress * binding.seekBar.max).toInt()
        binding.seekBar.progress = progress
        binding.tvCurrentTime.text = PlayerUtils.stringForTime(currentPosition)
        controlWrapper?.seekTo(currentPosition)
    }

    private fun showEpisodeView(scroll: Boolean) {
        // This does nothing when the episode row is hidden, as for movies, so DOWN is consumed
        // without any visible change.
        if (!binding.episodeView.isShowing()) return
        if (scroll) {
            TransitionManager.beginDelayedTransition(this, seekTransition)
        }
        binding.seekMenuView.setVisible(false)
        // The seek menu is hidden first, then focus goes to the episode row.
        binding.episodeView.applyFocusState(true, FOCUS_DOWN)
    }

    private fun showSeekMenu(scroll: Boolean) {
        if (scroll) {
            TransitionManager.beginDelayedTransition(this, seekTransition)
        }
        binding.seekMenuView.setVisible(true)
        binding.episodeView.applyFocusState(false, FOCUS_DOWN)
        // Focusing the seek bar also blocks the menu's descendants again.
        focusSeekBar()
    }
}
