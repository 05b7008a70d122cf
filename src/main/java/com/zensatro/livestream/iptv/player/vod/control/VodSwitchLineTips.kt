package com.zensatro.livestream.iptv.player.vod.control

import android.content.Context
import android.view.Gravity
import android.view.animation.Animation
import app.core.PlayingVideoHolder
import app.core.setVisible
import com.jx.global.engine.player.control.ControlWrapper
import com.jx.global.engine.player.control.IControlComponent
import com.ralredor.scale.ScaleTextView
import com.zensatro.livestream.iptv.player.R

/**
 * The player's line notices, each shown for 3 s at the top: 1892 the title has no VIP line, 1893
 * the line was switched, 1894 switched to the VIP line, 1899 the line failed and the next one is
 * tried. A new episode (1896) or an error ends the notice.
 */
class VodSwitchLineTips(context: Context) : ScaleTextView(context), IControlComponent {
    private val hide = Runnable { setVisible(false) }

    init {
        gravity = Gravity.TOP or Gravity.START
        setPadding(60, 40, 60, 40)
        textSize = 28f
        setTextColor(context.getColor(R.color.white))
        setVisible(false)
    }

    private fun show(text: String) {
        this.text = text
        setVisible(true)
        removeCallbacks(hide)
        postDelayed(hide, 3000)
    }

    override fun onCustomizeStateChanged(customizeState: Int) {
        when (customizeState) {
            1892 -> show(context.getString(R.string.vod_tips_no_vip_line))
            1893 -> show(context.getString(R.string.vod_tips_line_switched, PlayingVideoHolder.current()?.name.orEmpty()))
            1894 -> show(context.getString(R.string.vod_tips_vip_line))
            1899 -> show(context.getString(R.string.vod_tips_line_failed))
            1896 -> hide.run()
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        if (playState == -1) hide.run()
    }

    override fun attach(controlWrapper: ControlWrapper) {}

    override fun getView() = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}

    override fun updateUi() {}
}
