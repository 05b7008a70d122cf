package com.zensatro.livestream.iptv.common.bean

/**
 * The user's points balance.
 */
data class JfNumBean(val minePoints: Int? = 0)
