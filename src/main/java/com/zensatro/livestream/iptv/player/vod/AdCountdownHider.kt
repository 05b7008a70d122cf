/*
 * Hides the ad countdown label so it no longer takes up layout space.
 */
package com.zensatro.livestream.iptv.player.vod

import android.view.View
import android.widget.TextView

fun hideCountdown(tvCountdown: TextView) {
    tvCountdown.visibility = View.GONE
}
