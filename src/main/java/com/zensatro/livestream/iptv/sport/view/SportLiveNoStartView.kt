/*
 * Shows a day/hour/minute/second countdown to a race start, plus a booking button gated by a
 * feature flag. setTime converts the start time to seconds left, primes timeLeft, and calls
 * showRemaining. showRemaining draws the digits and posts a one-second tick to the main-thread
 * handler. Each tick decrements timeLeft and redraws, which posts the next tick, until the count
 * reaches zero and the end callback fires. Pending ticks are dropped when the view leaves the
 * window or a new time is set.
 */
package com.zensatro.livestream.iptv.sport.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.FeatureFlags
import com.zensatro.livestream.iptv.sport.databinding.SportLiveNoStartBinding
import app.core.setVisible
import com.ralredor.scale.ScaleConstraintLayout
import java.text.DecimalFormat

class SportLiveNoStartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScaleConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Set through onTimeEnd and invoked on the main thread when the countdown runs out.
     */
    private var timeEndCallback: (() -> Unit)? = null

    private val binding by lazy { SportLiveNoStartBinding.inflate(LayoutInflater.from(context), this) }

    val mHandler by lazy { CountdownHandler() }

    /**
     * Seconds still to count; only setTime and the handler change it.
     */
    private var timeLeft = 0L

    init {
        binding.root.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        updateCollectButton()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Bound to the main looper, so ticks and view updates run on the UI thread.
     */
    inner class CountdownHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                111 -> {
                    // For example, a timeLeft of 1 becomes 0, so the callback fires and no further
                    // tick is posted. showRemaining is not called on that path, so the digits keep
                    // their last drawn values.
                    timeLeft -= 1
                    if (timeLeft <= 0) {
                        mHandler.removeMessages(111)
                        timeEndCallback?.invoke()
                    } else {
                        showRemaining(timeLeft)
                    }
                }
            }
        }
    }

    fun updateCollectButton() {
        val enabled = FeatureFlags.isEnabled()
        binding.tvCollect.setVisible(enabled)
        binding.tvCollect.isFocusable = enabled
        binding.tvCollect.isFocusableInTouchMode = enabled
    }

    fun showRemaining(timeLeftSec: Long) {
        // Pads each part to at least two digits; a day count above 99 prints in full.
        val nf = DecimalFormat("00")
        val day = nf.format(timeLeftSec / 60 / 60 / 24)
        val hour = nf.format(timeLeftSec / 60 / 60 % 24)
        // For example, 90061 seconds gives day 01, hour 01, minute 01 and second 01.
        val minute = nf.format(timeLeftSec % 3600 / 60)
        val seconds = nf.format(timeLeftSec % 60)
        binding.dayText.text = day
        binding.hourText.text = hour
        binding.minuteText.text = minute
        binding.secondText.text = seconds

        // Each draw schedules the next tick, so calling this directly also starts the countdown.
        mHandler.sendEmptyMessageDelayed(111, 1000)
    }

    fun setCollectStatus(isCollected: Boolean) {
        if (!FeatureFlags.isEnabled()) return

        val text = if (isCollected) {
            "已预约"
        } else {
            "预约"
        }
        binding.tvCollect.text = text
    }

    /**
     * @param startTime 毫秒
     * @param currentTime 单位：s
     */
    fun setTime(startTime: Long, currentTime: Long) {
        // startTime is in milliseconds and currentTime in seconds, and the 60000 ms adds one
        // minute. For example, startTime 1000000 and currentTime 900 give 1060 - 900 = 160
        // seconds.
        val timeLeftSec = (startTime + 60000) / 1000 - currentTime
        // Only negative values blank the digits; zero still shows 00 and fires the callback on the
        // next tick.
        if (timeLeftSec < 0) {
            mHandler.removeMessages(111)
            binding.dayText.text = "-"
            binding.hourText.text = "-"
            binding.minuteText.text = "-"
            binding.secondText.text = "-"
            return
        }

        timeLeft = timeLeftSec
        // a running countdown is replaced, not run twice
        mHandler.removeMessages(111)
        showRemaining(timeLeftSec)
    }

    /**
     * Java callers see this setter under the name onTimeEnd.
     */
    @JvmName("onTimeEnd")
    fun setTimeEndCallback(c: () -> Unit) {
        timeEndCallback = c
    }
}
