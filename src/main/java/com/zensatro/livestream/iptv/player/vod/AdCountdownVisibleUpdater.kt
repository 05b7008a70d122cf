/*
 * Writes the same countdown text as updateCountdownText, but only while the ad container is
 * attached; a detached container leaves the label's previous text in place.
 */
package com.zensatro.livestream.iptv.player.vod

import android.widget.FrameLayout
import android.widget.TextView
import app.core.AdCountdown
import app.core.isViewAttached

fun updateCountdownVisible(flContainer: FrameLayout, tvCountdown: TextView, countdown: AdCountdown) {
    // 只有广告容器处于挂载状态时才更新倒计时
    if (flContainer.isViewAttached) {
        tvCountdown.text = "距离广告结束还有${countdown.remainingSeconds}秒"
    }
}
