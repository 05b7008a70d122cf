package com.zensatro.livestream.iptv.common.bean

/**
 * One points-for-VIP offer: duration days of VIP for points.
 */
data class JfExchangeDetail(val id: Long = 0L, val duration: Int = 0, val points: Int = 0)
