/*
 * Writes the remaining ad seconds into the countdown label as Chinese text.
 */
package com.zensatro.livestream.iptv.player.vod

import android.widget.TextView
import app.core.AdCountdown

fun updateCountdownText(tvCountdown: TextView, countdown: AdCountdown) {
    tvCountdown.text = "距离广告结束还有${countdown.remainingSeconds}秒"
}
