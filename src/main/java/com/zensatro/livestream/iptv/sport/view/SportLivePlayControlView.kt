/*
 * Overlays the player with the title, team logos, score and a booking label gated by a feature
 * flag. showControls makes the bar visible and restarts a five-second timer on the main-thread
 * handler. When that message arrives the handler calls hideControls, which hides the bar and
 * cancels any pending timer. The layout is inflated only when a method first reads binding, and
 * that first read also applies the flag to the booking views.
 */
package com.zensatro.livestream.iptv.sport.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import app.core.FeatureFlags
import app.core.ImageLoader
import app.core.ListUtils
import com.zensatro.livestream.iptv.sport.databinding.SportLivePlayControlBinding
import app.core.setVisible
import com.ralredor.scale.ScaleConstraintLayout
import com.zensatro.livestream.iptv.sport.bean.SportVideoDetailBean

/**
 * 体育视频播放器控制栏视图
 */
class SportLivePlayControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScaleConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    private val binding by lazy { SportLivePlayControlBinding.inflate(LayoutInflater.from(context), this).also { updateCollectState(it) } }

    val mHandler by lazy { ControlHandler() }

    /**
     * Takes the binding as a parameter because it runs inside the lazy initializer, where reading
     * the binding property would re-enter it.
     */
    fun updateCollectState(binding: SportLivePlayControlBinding) {
        val enabled = FeatureFlags.isEnabled()
        binding.ivCollect.setVisible(enabled)
        binding.tvCollect.setVisible(enabled)

        binding.ivCollect.isFocusable = enabled
        binding.tvCollect.isFocusable = enabled
    }

    fun hideControls() {
        setVisible(false)
        mHandler.removeMessages(55)
    }

    fun hide() = hideControls()

    fun show() = showControls()

    /**
     * Removing before posting keeps a single pending hide, so each call restarts the full five
     * seconds.
     */
    fun showControls() {
        setVisible(true)
        mHandler.removeMessages(55)
        mHandler.sendEmptyMessageDelayed(55, 5000)
    }

    fun setCollectStatus(isCollected: Boolean) {
        if (!FeatureFlags.isEnabled()) return

        val text = if (isCollected) {
            "键取消焦点赛"
        } else {
            "键加入焦点赛"
        }
        binding.tvCollect.text = text
    }

    @SuppressLint("SetTextI18n")
    fun setTeamInfo(info: SportVideoDetailBean) {
        // If the list is null, or getOrNull yields null for index 0 or 1, the method returns
        // without changing the bar.
        val confrontTeams = info.confrontTeams ?: return
        val teamOne = ListUtils.getOrNull(confrontTeams, 0) ?: return
        val teamTow = ListUtils.getOrNull(confrontTeams, 1) ?: return

        // 加载球队Logo
        ImageLoader.load(context, teamOne.image, binding.teamOneImage)
        ImageLoader.load(context, teamTow.image, binding.teamTwoImage)

        // 设置分数
        binding.scoreText.text = "${teamOne.score} : ${teamTow.score}"
    }

    /**
     * 设置视频标题
     */
    fun setTitle(title: String?) {
        binding.titleText.text = title
    }

    inner class ControlHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Arrives 5000 ms after the most recent showControls, unless hideControls
                // cancelled it first.
                55 -> {
                    hideControls()
                }
            }
        }
    }
}
