/*
 * Shows blocking prompts over the VOD player when the chosen line cannot be played: VIP-only line
 * notices, a login prompt, and a request-this-title prompt. The controller drives it through
 * custom state codes in onCustomizeStateChanged, and each code picks a show method. Each show
 * method records a small state number so that code 1901 can redraw the same prompt later, and a
 * controller hide resets that number. Key presses are handled here rather than by child views.
 * Confirm goes to onConfirmClick, and the right arrow can dismiss the normal-line prompt.
 */
package com.zensatro.livestream.iptv.player.vod.control

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.animation.Animation
import android.widget.TextView
import app.core.AppState
import app.core.ContextCompatHelper
import app.core.PreferenceStore2
import app.core.ToastUtil
import app.core.UserSession
import app.core.getStringRes
import app.core.isViewVisible
import app.core.setVisible
import com.ralredor.scale.ScaleFrameLayout
import com.ralredor.scale.ScaleLinearLayout
import com.jx.global.engine.player.control.ControlWrapper
import com.jx.global.engine.player.control.IControlComponent
import com.zensatro.livestream.iptv.common.bean.VodInfoData
import com.zensatro.livestream.iptv.player.R

class NoVipNoPlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ScaleFrameLayout(context, attrs, defStyleAttr), IControlComponent {
    private val tvTitle by lazy {
        findViewById<TextView>(R.id.tv_error_msg)
    }
    private val button by lazy {
        findViewById<TextView>(R.id.button)
    }

    private val tvControlTips by lazy {
        findViewById<TextView>(R.id.tv_control_tips)
    }
    /**
     * Holds the last detail data seen in updateUi that was a VodInfoData. It supplies the request
     * key and the id and name in the reported event.
     */
    private var vodInfo: VodInfoData? = null
    /**
     * True for every prompt except the request prompt, and decides which branch onConfirmClick
     * takes.
     */
    private var isVipLineState = false
    /**
     * Only showNormalLineTips sets this, so showContent(true) re-shows the right-arrow tip only
     * for that prompt.
     */
    private var showControlTips = false
    private var controlWrapper: ControlWrapper? = null
    private val contentLayout by lazy {
        findViewById<ScaleLinearLayout>(R.id.content_layout)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.player_line_error_tips_view, this, true)
        setBackgroundColor(ContextCompatHelper.getColor(context, android.R.color.transparent))
        setVisible(false)
    }

    override fun updateUi() {
        // Keeps the previous value when the detail data is null or of another type.
        controlWrapper?.detailData?.let {
            if (it is VodInfoData) {
                vodInfo = it
            }
        }
    }

    override fun getView(): NoVipNoPlayView {
        return this
    }

    override fun onLockStateChanged(isLocked: Boolean) {
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        // A controller hide clears the redraw code, so a later 1901 draws nothing. This view's own
        // visibility is left as it is.
        if (!isVisible) {
            showControlTips = false
            state = -1
        }
    }


    override fun onPlayerStateChanged(playerState: Int) {
    }

    override fun onPlayStateChanged(playState: Int) {
        // Any play state other than -1 leaves the prompt as it is.
        if (-1 == playState) {
            setVisible(false)
        }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun onCustomizeStateChanged(customizeState: Int) {
        // Codes with no branch here are ignored.
        when (customizeState) {
            1887 -> {//开通vip观看当前线路
                showVipLineTips()
            }
            1900 -> {//无vip不可播放的普通线路
                showNormalLineTips()
            }
            // Hides the view and drops button focus but keeps the state code, so a later 1901 can
            // bring the same prompt back.
            1889 -> {
                hideView()
            }
            // Codes 1891 and 1890 only hide or show the inner content, and only while the view
            // itself is visible.
            1891 -> {
                showContent(false)
            }
            1890 -> {
                showContent(true)
            }
            1901 -> {
                restoreState()
            }

            1902 -> {//未登录不可播放的线路
                showRegisterFreePrompt()
            }

            1903 -> {//不可播放的梯队vip线路
                showCurLineNeedVip()
            }

            1897 -> {//求片报错成功
                // Stores true under this title and episode's key, so later 1888 or 1898 codes show
                // the requested label.
                PreferenceStore2.putBoolean(getQiuPianKey(), true)
                showQiuPianPrompt(true)
            }

            1888, 1898 -> {//求片
                val requested = PreferenceStore2.getBoolean(getQiuPianKey())!!
                showQiuPianPrompt(requested)
            }
        }
    }

    /**
     * 求片或者已求片
     */
    fun showQiuPianPrompt(isQiuPianed: Boolean) {
        // Like showVipLineTips, and unlike the register, line-needs-VIP and normal-line prompts,
        // this does not call updateShowing on the controller.
        setVisible(true)
        tvControlTips.setVisible(false)
        // restoreState redraws this prompt with the label that was shown before.
        state = 2
        showControlTips = false
        // False routes confirm to the request branch of onConfirmClick.
        isVipLineState = false
        button.requestFocus()
        tvTitle.text = context.getString(R.string.vod_no_any_line)
        tvTitle.setTextColor(Color.WHITE)
        // restoreState and onConfirmClick later recover the flag by comparing the button text with
        // the requested label.
        button.text = context.getString(if (!isQiuPianed) R.string.qiupian else R.string.qiupianed)
        button.setTextColor(Color.BLACK)
        button.setBackgroundResource(R.drawable.shape_qiupian_button_bg)
    }

    /**
     * Builds the key from the current title id and episode number, for example id 42 and episode 3
     * give 42_3, so each episode keeps its own request flag.
     */
    private fun getQiuPianKey(): String {
        return "${vodInfo?.id}_${vodInfo?.currPlayEpisodeNum}"
    }

    @SuppressLint("SetTextI18n")
    fun showVipLineTips() {
        setVisible(true)
        tvControlTips.setVisible(false)
        // State code 1 tells restoreState to call this method again.
        state = 1
        showControlTips = false
        isVipLineState = true
        button.requestFocus()
        tvTitle.setTextColor(Color.parseColor("#FFBD8D"))
        // When logged in, the button gets VIP styling, with open2_vip text for current VIP members
        // and open_vip otherwise. When logged out, it gets default styling and a login label.
        if (UserSession.getInstance().isLogin()) {
            applyOpenVipButtonStyle()
            tvTitle.text = context.getString(R.string.cur_no_normal_line_tips)
            if (UserSession.getInstance().isVip()) {
                button.text = getStringRes(R.string.open2_vip)
            } else {
                button.text = getStringRes(R.string.open_vip)
            }
        } else {
            applyDefaultButtonStyle()
            tvTitle.text = context.getString(R.string.cur_only_best_line)
            button.text = getStringRes(R.string.go_login)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showRegisterFreePrompt() {
        setVisible(true)
        // State code 3. Title and button text do not depend on login state here.
        state = 3
        controlWrapper?.updateShowing(true)
        showControlTips = false
        isVipLineState = true
        button.requestFocus()
        tvTitle.setTextColor(Color.parseColor("#FFBD8D"))
        tvControlTips.setVisible(false)
        applyDefaultButtonStyle()
        tvTitle.text = context.getString(R.string.register_free_look_best_line)
        button.text = getStringRes(R.string.go_login)
    }


    @SuppressLint("SetTextI18n")
    fun showCurLineNeedVip() {
        setVisible(true)
        // State code 4. It uses the same texts as showNormalLineTips but has no right-arrow tip.
        state = 4
        controlWrapper?.updateShowing(true)
        showControlTips = false
        isVipLineState = true
        button.requestFocus()
        tvTitle.setTextColor(Color.parseColor("#FFBD8D"))
        tvControlTips.setVisible(false)
        if (UserSession.getInstance().isLogin()) {
            applyOpenVipButtonStyle()
            tvTitle.text = context.getString(R.string.cur_line_need_vip)
            button.text = context.getString(R.string.vip_can_play_cur_line)
        } else {
            applyDefaultButtonStyle()
            tvTitle.text = context.getString(R.string.register_free_look_best_line)
            button.text = getStringRes(R.string.go_login)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showNormalLineTips() {
        setVisible(true)
        state = 0
        controlWrapper?.updateShowing(true)
        // Only this prompt enables the tip. Its text is set below, but the tip is not made visible
        // here; it appears through showContent(true).
        showControlTips = true
        isVipLineState = true
        button.requestFocus()
        tvTitle.setTextColor(Color.parseColor("#FFBD8D"))
        tvControlTips.text = context.getString(R.string.key_right_play_normal_line)
        if (UserSession.getInstance().isLogin()) {
            applyOpenVipButtonStyle()
            tvTitle.text = context.getString(R.string.cur_line_need_vip)
            button.text = context.getString(R.string.vip_can_play_cur_line)
        } else {
            applyDefaultButtonStyle()
            tvTitle.text = context.getString(R.string.register_free_look_best_line)
            button.text = getStringRes(R.string.go_login)
        }
    }

    override fun setProgress(duration: Int, position: Int) {
    }


    /**
     * Keeps the state code, so 1901 can redraw the prompt afterwards.
     */
    fun hideView() {
        setVisible(false)
        button.clearFocus()
    }


    /**
     * Records which prompt is showing: 0 normal line, 1 VIP line, 2 request, 3 register, 4 line
     * needs VIP, -1 none. Each show method sets it, restoreState reads it, and a controller hide
     * resets it.
     */
    private var state = -1
    fun restoreState() {
        // Cleared before the redraw; the redraw sets its code again, so a later 1901 still works.
        val saved = state
        state = -1
        // For -1 or any other value, nothing is drawn.
        when (saved) {
            0 -> showNormalLineTips()
            1 -> showVipLineTips()
            // Recovers the request flag from the current button label. A button that shows the
            // qiupianed string redraws with isQiuPianed true.
            2 -> showQiuPianPrompt(context.getString(R.string.qiupianed) == button.text)
            3 -> showRegisterFreePrompt()
            4 -> showCurLineNeedVip()
        }
    }


    fun showContent(isShow: Boolean) {
        // While this view is hidden, codes 1890 and 1891 do nothing.
        if (!isViewVisible(this)) {
            return
        }
        if (isShow) {
            contentLayout.setVisible(true)
            if (showControlTips) {
                tvControlTips.setVisible(true)
            }
            button.setVisible(true)
        } else {
            contentLayout.setVisible(false)
            button.setVisible(false)
        }
    }

    fun onConfirmClick() {
        // For VIP-line prompts, only an analytics event is reported. For the request prompt, an
        // already-requested label shows a toast instead of sending child click 1487 again.
        if (isVipLineState) {
            // With no vodInfo, the id is reported as the text null and the name as empty.
            AppState.reportEvent("点播&无普通线路提示", vodInfo?.id.toString(), vodInfo?.name ?: "")
        } else {
            if (context.getString(R.string.qiupianed) == button.text) {
                ToastUtil.show(context.getString(R.string.qiupian_submited))
                return
            }
            controlWrapper?.onChildClick(1487)
        }
    }

    /**
     * Children never receive keys because super is not called. Only key-down events are handled,
     * and all others return false.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val code = event.keyCode
            // Confirm keys count only while the button is visible, so they do nothing after
            // showContent(false).
            if (isViewVisible(button)) {
                if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
                    onConfirmClick()
                    return true
                }
            }
            // The right arrow dismisses the prompt only while the normal-line tip is visible. It
            // hides this view, calls updateShowing(false) and sends child click 1489.
            if (isViewVisible(tvControlTips) && code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                setVisible(false)
                controlWrapper?.updateShowing(false)
                controlWrapper?.onChildClick(1489)
                return true
            } else if (code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_DOWN || code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true
            }
        }
        return false
    }

    fun applyDefaultButtonStyle() {
        button.let {
            it.setTextColor(Color.WHITE)
            it.setBackgroundResource(R.drawable.shape_common_login_tv_button_bg)
        }
    }

    /**
     * VIP styling pairs the open-VIP background with dark brown text.
     */
    fun applyOpenVipButtonStyle() {
        button.let {
            it.setBackgroundResource(R.drawable.shape_common_open_vip_tv_button_bg)
            it.setTextColor(Color.parseColor("#7C3C19"))
        }
    }


}
