/*
 * Displays a timed overlay with a channel's logo and its current program title, hiding itself 4
 * seconds after the latest show or key press through a main-looper handler. Titles come from
 * PlayBillManager's cache when present; otherwise an asynchronous load is started, and its result
 * is posted to the UI thread and applied only if it still belongs to the channel being shown.
 */
package com.zensatro.livestream.iptv.live

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import app.core.PlayControlViewBinding
import app.core.loadImage
import app.core.setMarquee
import app.core.setVisible
import com.ralredor.scale.ScaleConstraintLayout
import com.zensatro.livestream.iptv.common.event.ContentEntity
import com.zensatro.livestream.iptv.common.model.bean.NewLiveChannel
import java.lang.ref.WeakReference

class LivePlayControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScaleConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Fallback text for setProgramText; set only by showChannel.
     */
    private var channelName: String = ""
    /**
     * Last channel id passed to loadPrograms; asynchronous results for any other id are discarded.
     */
    private var currentChannelId: String? = null
    /**
     * Inflated with attach set to true; init reads it, so the child views exist from construction.
     */
    private val binding by lazy {
        PlayControlViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private val mHandler by lazy { PlayBillHandler(this) }

    companion object

    // Message 1 hides the view; it is held via a weak reference so the handler does not leak it.
    class PlayBillHandler(playBillView: LivePlayControlView) : Handler(Looper.getMainLooper()) {
        private val viewRef = WeakReference(playBillView)
        override fun handleMessage(msg: Message) {
            val view = viewRef.get()
            if (msg.what == 1 && view != null) {
                view.hide()
            }
        }
    }

    init {
        binding.mTvPlaybillProgram.text = ""
    }

    fun hide() {
        setVisible(false)
        mHandler.removeMessages(1)
    }

    /**
     * Remove-then-send keeps a single pending hide, so calls at 0 s and 3 s hide the view at 7 s.
     */
    fun resetHideTimer() {
        mHandler.removeMessages(1)
        mHandler.sendEmptyMessageDelayed(1, 4000L)
    }

    /**
     * A null channel or a blank name or id hides the view; a missing pic falls back to a bundled
     * icon.
     */
    fun showChannel(channel: NewLiveChannel.ChannelInfo?) {
        if (null == channel || channel.name.isBlank() || channel.channelId.isBlank()) {
            hide()
            return
        }
        channelName = channel.name
        if (channel.pic.isNullOrEmpty()) {
            binding.mImgChannelLogo.setImageResource(R.drawable.ic_self_build_default_icon)
        } else {
            context.loadImage(channel.pic, binding.mImgChannelLogo)
        }

        setVisible(true)
        loadPrograms(channel.channelId)

        mHandler.removeMessages(1)
        mHandler.sendEmptyMessageDelayed(1, 4000)
    }

    /**
     * On a cache miss the fallback text shows until onProgramsLoaded supplies titles.
     */
    fun loadPrograms(channelId: String?) {
        currentChannelId = channelId
        val programs = PlayBillManager.getInstance().getCachedPrograms(channelId, false)
        if (programs == null) {
            setProgramText(null)
            PlayBillManager.getInstance()
                .loadPrograms(channelId) { id, list ->
                    onProgramsLoaded(
                        id, list
                    )
                }
        } else {
            setProgramText(
                PlayBillManager.getInstance().getProgramTitles(programs)
            )
        }
    }

    /**
     * Each key press delays the auto-hide by another 4 seconds.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        resetHideTimer()
        return super.onKeyDown(keyCode, event)
    }

    private fun onProgramsLoaded(id: String?, programs: List<ContentEntity>?) {
        if (programs == null) {
            return
        }
        post {
            // Runs on the UI thread; if the user moved from channel A to B before A's list
            // arrived, A's titles are dropped.
            if (id != currentChannelId) return@post
            setProgramText(
                PlayBillManager.getInstance().getProgramTitles(programs)
            )
        }
    }

    @SuppressLint("SetTextI18n")
    fun setProgramText(strings: List<String>?) {
        // Shows the first title, else channelName, else the placeholder resource.
        var program: String = resources.getString(R.string.playbill_program_placeholder)
        if (null != strings && strings.isNotEmpty()) {
            program = strings[0]
        } else if (channelName.isNotEmpty()) {
            program = channelName
        }
        binding.mTvPlaybillProgram.text = "正在直播：" + program
        binding.mTvPlaybillProgram.isSelected = true
        binding.mTvPlaybillProgram.setMarquee(true)
    }
}
