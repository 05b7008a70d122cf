/*
 * Inflates the VOD player mask layout into a scalable frame and acts as a player control component
 * whose only behaviour is to follow the controller's visibility. It starts hidden, then shows and
 * hides whenever the controller reports a visibility change. Every other callback is left empty,
 * so lock, play, progress and custom state codes have no effect on it.
 */
package com.zensatro.livestream.iptv.player.vod.control

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import app.core.setVisible
import com.ralredor.scale.ScaleFrameLayout
import com.jx.global.engine.player.control.ControlWrapper
import com.jx.global.engine.player.control.IControlComponent
import com.zensatro.livestream.iptv.player.R

class MaskControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ScaleFrameLayout(context, attrs, defStyleAttr), IControlComponent {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_vod_player_mask, this, true)
        setVisible(false)
    }

    override fun updateUi() {
    }

    override fun getView(): MaskControlView {
        return this
    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    /**
     * The animation argument is ignored, so visibility switches at once.
     */
    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        setVisible(isVisible)
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    override fun onPlayStateChanged(playState: Int) {

    }

    override fun setProgress(duration: Int, position: Int) {
    }

    override fun attach(controlWrapper: ControlWrapper) {
    }


    override fun onCustomizeStateChanged(customizeState: Int) {

    }
}
