/*
 * Full-screen prompt shown when a race needs a sports membership. It starts hidden. show redraws
 * it from the current login state: a login offer with white text on the login background when
 * signed out, or a membership purchase with a dark text color on the VIP background when signed
 * in. hide only changes visibility and leaves the texts as last drawn.
 */
package com.zensatro.livestream.iptv.sport.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.AuthManager
import com.zensatro.livestream.iptv.sport.databinding.SportNeedVipBinding
import app.core.setVisible
import com.ralredor.scale.ScaleFrameLayout
import com.zensatro.livestream.iptv.sport.R

/**
 * 需要VIP提示
 */
class SportNeedVipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScaleFrameLayout(context, attrs, defStyleAttr) {

    private val binding by lazy { SportNeedVipBinding.inflate(LayoutInflater.from(context), this) }

    init {
        binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Stays hidden until show is called.
        hide()
    }

    fun hide() {
        setVisible(false)
    }

    fun show() = refreshPrompt()

    fun setLoginButtonStyle() {
        binding.actionButton.setTextColor(Color.WHITE)
        binding.actionButton.setBackgroundResource(R.drawable.shape_common_login_tv_button_bg)
    }

    fun refreshPrompt() {
        setVisible(true)

        // The login state is read on every call, so calling show again after a login switches the
        // prompt to the membership offer.
        if (AuthManager.getInstance().isLoggedIn) {
            setOpenVipButtonStyle()
            binding.actionButton.text = "开通体育会员"
            binding.tipText.text = "赛事直播为体育会员专享，请开通体育会员后观看"
        } else {
            setLoginButtonStyle()
            binding.actionButton.text = "立即登录"
            binding.tipText.text = "注册看赛事直播～"
        }
    }

    fun setOpenVipButtonStyle() {
        binding.actionButton.setBackgroundResource(R.drawable.shape_common_open_vip_tv_button_bg)
        binding.actionButton.setTextColor(Color.parseColor("#7C3C19"))
    }
}
