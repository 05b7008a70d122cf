/*
 * Handles play state 5 for VOD. If the detail data lists episodes and the current one is not the
 * last, it asks the controller to play the next episode with child click 1482. Otherwise it shows
 * the inflated completion layout. Any other play state hides it, and while it receives keys it
 * swallows everything except back.
 */
package com.zensatro.livestream.iptv.player.vod.control

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import app.core.ListUtils
import app.core.setVisible
import com.ralredor.scale.ScaleFrameLayout
import com.jx.global.engine.player.control.ControlWrapper
import com.jx.global.engine.player.control.IControlComponent
import com.zensatro.livestream.iptv.common.bean.VodInfoData
import com.zensatro.livestream.iptv.player.R

class VodCompleteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ScaleFrameLayout(context, attrs, defStyleAttr), IControlComponent {
    private var controlWrapper: ControlWrapper? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_player_complete, this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setVisible(false)
    }

    override fun updateUi() {

    }

    override fun getView(): VodCompleteView {
        return this
    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    override fun onPlayStateChanged(playState: Int) {
        // For example, if the last episode's eporder is 10 and the current number is 4, this sends
        // 1482 with 5 and keeps the view hidden. A current number of 10, an empty or null episode
        // list, or detail data of another type falls through and shows the view.
        if (5 == playState) {
            (controlWrapper?.detailData as? VodInfoData)?.let { vodInfo ->
                vodInfo.episodes?.let { episodes ->
                    if (episodes.isNotEmpty()) {
                        // not the last episode yet: play the next one
                        if (vodInfo.currPlayEpisodeNum != ListUtils.last(episodes).getEporder()) {
                            // The requested number is the current number plus one, not taken from
                            // the next list entry.
                            controlWrapper?.onChildClick(
                                1482, vodInfo.currPlayEpisodeNum + 1
                            )
                            return
                        }
                    }
                }
            }
            setVisible(true)
        } else {
            setVisible(false)
        }
    }

    override fun setProgress(duration: Int, position: Int) {
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }


    override fun onCustomizeStateChanged(customizeState: Int) {

    }

    /**
     * Back returns false as unhandled. Every other key, down or up, is consumed here and never
     * reaches children, since super is not called.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return true
    }
}
