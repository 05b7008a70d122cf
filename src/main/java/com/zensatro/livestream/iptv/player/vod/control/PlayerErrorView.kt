/*
 * Shows a full-screen view over the VOD player when the play state becomes -1, and hides it for
 * any other play state. While shown, it calls updateShowing(true) on the controller and moves
 * focus to the retry button. It also takes key input itself: confirm sends child click 1488, down
 * asks the controller to show, and the other arrows are swallowed.
 */
package com.zensatro.livestream.iptv.player.vod.control

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import app.core.getViewColor
import app.core.setVisible
import com.ralredor.scale.ScaleLinearLayout
import com.ralredor.scale.ScaleTextView
import com.jx.global.engine.player.control.ControlWrapper
import com.jx.global.engine.player.control.IControlComponent
import com.zensatro.livestream.iptv.player.R

class PlayerErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ScaleLinearLayout(context, attrs, defStyleAttr), IControlComponent {
    private var controlWrapper: ControlWrapper? = null

    private val btnReturn by lazy {
        findViewById<ScaleTextView>(R.id.tv_retry)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_player_error, this, true)
        // Fills its parent and centres the inflated content in a vertical column.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        orientation = VERTICAL

        setVisible(false)
        setBackgroundColor(getViewColor(this, R.color.main_bg))
    }

    override fun updateUi() {

    }

    override fun getView(): PlayerErrorView {
        return this
    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    override fun onPlayStateChanged(playState: Int) {
        if (-1 == playState) {
            controlWrapper?.updateShowing(true)
            setVisible(true)
            // Focus is requested 300 ms later through the button's message queue, not in this
            // call.
            btnReturn.postDelayed({ btnReturn.requestFocus() }, 300L)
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
     * Super is never called, so the retry button itself gets no keys. Confirm sends 1488 no matter
     * which child holds focus.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val code = event.keyCode
            if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
                controlWrapper?.onChildClick(1488)
                return true
            } else if (code == KeyEvent.KEYCODE_DPAD_DOWN) {
                controlWrapper?.show()
                return true
            } else if (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true
            }
        }
        return false
    }
}
