package com.zensatro.livestream.iptv.common.bean

/**
 * Titles recommended next to a VOD title.
 */
data class VideoRecommendData(val card: List<Card>? = null)
