/*
 * Drives a playback control overlay that fills team logos, score and title, and runs three timed
 * loops through one main-looper handler. Message 55 hides the overlay 5 seconds after the last
 * showControls, message 2 refreshes progress every second, and message 1 steps a seek target every
 * 100 ms. Holding D-pad left or right starts seeking from the player position plus the replay
 * offset, and releasing a key commits it through onReplaySeekRelativeMs if set, else through the
 * PlayControl. These paths share positionMs, seeking, the fixed total and the offset, and
 * setPlayControl must come first for any of them to reach a player.
 */
package com.zensatro.livestream.iptv.sport.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import com.ralredor.scale.ScaleConstraintLayout
import com.zensatro.livestream.iptv.sport.R
import com.zensatro.livestream.iptv.sport.bean.SportVideoDetailBean
import java.text.DecimalFormat
import java.text.NumberFormat
import app.core.FeatureFlags
import app.core.ImageLoader
import app.core.PlayControl
import com.zensatro.livestream.iptv.sport.databinding.PlayControlBinding
import app.core.setVisible

class SportVideoPlayControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScaleConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * The collect views get their flag-driven state only at this first inflation, so a later flag
     * change needs another bindCollectViews call.
     */
    private val binding: PlayControlBinding by lazy {
        PlayControlBinding.inflate(LayoutInflater.from(context), this).apply {
            bindCollectViews(this)
        }
    }

    /**
     * Being inner, the handler reads and writes this view's seek state on the main thread.
     */
    val mHandler: ProgressHandler by lazy { ProgressHandler() }

    fun bindCollectViews(target: PlayControlBinding) {
        val collectOn = FeatureFlags.isEnabled()
        target.ivCollect.setVisible(collectOn)
        target.tvCollect.setVisible(collectOn)
        target.ivCollect.isFocusable = collectOn
        target.tvCollect.isFocusable = collectOn
    }

    private var positionMs = 0L
    private var seeking = false
    private var playControl: PlayControl? = null
    /** 固定进度条总时长（毫秒），正数时使用 */
    private var fixedTotalDurationMs = 0
    /** 回看进度偏移（秒），叠加到进度条显示的当前时刻 */
    private var replayProgressOffsetSec = 0
    /** 回看 seek 回调：参数为目标位置（毫秒）；设置后代替播放器 seekTo */
    var onReplaySeekRelativeMs: ((Long) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    fun setTeamInfo(info: SportVideoDetailBean) {
        // Needs at least two teams; a null list or fewer than two entries leaves the views
        // untouched.
        val infos = info.confrontTeams ?: return
        val teamA = infos.getOrNull(0) ?: return
        val teamB = infos.getOrNull(1) ?: return
        ImageLoader.load(context, teamA.image, binding.ivTeamA)
        ImageLoader.load(context, teamB.image, binding.ivTeamB)
        binding.tvScore.text = "${teamA.score} : ${teamB.score}"
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }


    fun showControls() {
        setVisible(true)
        // Removing the pending hide before re-posting restarts the 5-second countdown instead of
        // stacking timers.
        mHandler.removeMessages(55)
        mHandler.sendEmptyMessageDelayed(55, 5000)
    }

    fun hideControls() {
        setVisible(false)
        mHandler.removeMessages(55)
    }

    fun startProgressUpdates() {
        stopProgressUpdates()
        mHandler.sendEmptyMessage(2)
    }

    fun stopProgressUpdates() {
        mHandler.removeMessages(2)
    }

    /** 重置固定时长与回看偏移 */
    fun resetDurations() {
        fixedTotalDurationMs = 0
        replayProgressOffsetSec = 0
    }

    /** 仅重置回看偏移，不重置固定时长 */
    fun resetReplayOffset() {
        replayProgressOffsetSec = 0
    }

    fun isSeeking(): Boolean = seeking

    fun setMaxTime(max: Int) {
        binding.seekBar.max = max
        binding.tvTotal.text = formatTime(max)
    }

    /**
     * 设置进度条总时长（毫秒）；传 0 或负数表示沿用播放器时长。
     */
    fun setFixedTotalDurationMs(ms: Int) {
        fixedTotalDurationMs = ms.coerceAtLeast(0)
    }

    /**
     * 设置回看进度偏移（秒），负数按 0 处理。
     */
    fun setReplayProgressOffsetSec(sec: Int) {
        replayProgressOffsetSec = sec.coerceAtLeast(0)
    }

    fun togglePlayPause() {
        showControls()
        val control = playControl
        // Pauses only when a control exists and reports playing; otherwise play is requested and
        // the icon switches to pause.
        if (control?.isPlaying() == true) {
            control.pause()
            binding.ivPlay.setImageResource(R.drawable.ic_to_play)
        } else {
            control?.play()
            binding.ivPlay.setImageResource(R.drawable.ic_to_pause)
        }
    }


    fun setPlayControl(control: PlayControl) {
        playControl = control
    }

    /**
     * 进度条总时长（毫秒）：优先使用固定时长，否则用播放器时长。
     */
    fun getDurationSec(): Int {
        // Returns the fixed total when positive, else the player's duration, else 0 with no
        // player; commitSeek and the seek step treat it as milliseconds.
        return if (fixedTotalDurationMs > 0) {
            fixedTotalDurationMs
        } else {
            playControl?.getDuration() ?: 0
        }
    }

    fun refreshProgress() {
        val control = playControl
        // Position is truncated to whole seconds before the offset is added; 125400 ms with a 60 s
        // offset gives 185.
        val raw = (control?.getCurrentPosition() ?: 0) / 1000
        val cur = raw + replayProgressOffsetSec
        val maxSec = binding.seekBar.max
        // Clamping applies only with a fixed total and a positive bar max; otherwise the label may
        // exceed the bar, whose progress setCurRelSec still clamps.
        val total = if (fixedTotalDurationMs > 0 && maxSec > 0) cur.coerceIn(0, maxSec) else cur
        setCurRelSec(total)
    }

    fun startSeek(direction: Int) {
        if (seeking) return
        stopProgressUpdates()
        seeking = true
        // Starts from the live position plus the offset in milliseconds, matching what the bar
        // shows.
        positionMs = (playControl?.getCurrentPosition() ?: 0) +
            replayProgressOffsetSec.toLong() * 1000L
        mHandler.removeMessages(1)
        val seekMsg = mHandler.obtainMessage(1)
        seekMsg.arg1 = direction
        mHandler.sendMessage(seekMsg)
    }

    fun commitSeek() {
        mHandler.removeMessages(1)
        val total = getDurationSec().toLong()
        // 拖到或超过总时长时退后 5 秒，避免跳到尾部
        if (total > 0 && positionMs >= total) {
            // With a total of 600000 ms and positionMs 600000 the target becomes 595000; anything
            // under 5000 floors at 0.
            positionMs -= 5000L
            positionMs = positionMs.coerceAtLeast(0L)
        }
        val callback = onReplaySeekRelativeMs
        // A set callback receives the target instead of the player.
        if (callback != null) {
            callback(positionMs)
        } else {
            playControl?.seekTo(positionMs.toInt().coerceIn(0, Int.MAX_VALUE))
        }
        binding.ivPlay.setImageResource(R.drawable.ic_to_pause)
        seeking = false
        startProgressUpdates()
    }

    private fun setCurRelSec(sec: Int) {
        val maxProgress = binding.seekBar.max.coerceAtLeast(0)
        binding.seekBar.progress = sec.coerceIn(0, maxProgress)
        binding.tvCurrent.text = formatTime(sec)
    }

    fun formatTime(sec: Int): String {
        // Pads each field to two digits without wrapping hours: 3725 gives 01:02:05 and 90000
        // gives 25:00:00.
        val format: NumberFormat = DecimalFormat("00")
        val h = sec / 3600
        val m = sec % 3600 / 60
        val s = sec % 60
        return "${format.format(h)}:${format.format(m)}:${format.format(s)}"
    }

    fun updateSeekProgress(totalSec: Int, progressPercent: Int) {
        // Takes the percentage of the given total divided by 1000 as whole seconds; 50 percent of
        // 600000 gives 300, shown as 00:05:00.
        val durationTime = (progressPercent / 100f * totalSec / 1000f).toInt()
        setCurRelSec(durationTime)
    }

    /**
     * 设置是否已收藏：仅更新「加入焦点赛 / 取消焦点赛」的显示文字。
     */
    fun setCollectStatus(collected: Boolean) {
        if (!FeatureFlags.isEnabled()) return
        val text = if (collected) "取消焦点赛" else "加入焦点赛"
        binding.tvCollect.text = text
    }

    inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                55 -> hideControls()
                1 -> {
                    val totalTime = getDurationSec()
                    // With no known duration the step loop ends here, since no next message is
                    // posted.
                    if (totalTime <= 0) return
                    val total = totalTime.toLong()
                    // Each step moves 1 percent of the total in the arg1 direction; with 600000 ms
                    // one step is 6000 ms, then clamped to 0..total.
                    val cur = totalTime / 100
                    positionMs += (msg.arg1.toLong() * cur)
                    positionMs = positionMs.coerceIn(0, total)
                    val progress = (positionMs * 100f / total).toInt().coerceIn(0, 100)
                    updateSeekProgress(totalTime, progress)
                    // The copied message keeps arg1, so the direction repeats every 100 ms until
                    // commitSeek removes message 1.
                    mHandler.sendMessageDelayed(Message.obtain(msg), 100)
                }

                2 -> {
                    refreshProgress()
                    mHandler.sendEmptyMessageDelayed(2, 1000)
                }
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Only auto-repeat down events start a seek, so a short press of left or right
                    // does not seek here.
                    if (event.repeatCount > 0) {
                        startSeek(if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) -1 else 1)
                    }
                }
            }

            KeyEvent.ACTION_UP -> {
                // Any key release ends an active seek, and the event still goes on to super.
                if (isSeeking()) commitSeek()
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
