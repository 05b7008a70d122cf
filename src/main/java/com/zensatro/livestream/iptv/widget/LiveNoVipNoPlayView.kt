package com.zensatro.livestream.iptv.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.ImageLoader
import app.core.PreferenceStore2
import app.core.setVisible
import com.sport.streamflixtv.brave.retreat.R

/**
 * The paywall of the full-screen live page on a VIP channel: the configured need-VIP picture (key
 * key_vod_need_vip_image) or a dark backdrop, and the tip. The right key opens the VIP page.
 */
class LiveNoVipNoPlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        setBackgroundColor(Color.parseColor("#E6000000"))
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(TextView(context).apply {
            setText(R.string.live_need_vip_tips)
            setTextColor(Color.WHITE)
            textSize = 22f
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setVisible(false)
    }

    fun show() {
        val url = PreferenceStore2.getString("key_vod_need_vip_image")
        if (!url.isNullOrEmpty()) ImageLoader.load(image, url)
        setVisible(true)
    }

    fun hide() = setVisible(false)
}
