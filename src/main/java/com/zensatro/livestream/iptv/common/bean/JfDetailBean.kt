package com.zensatro.livestream.iptv.common.bean

/**
 * One line of the points history: what earned or spent the points, how many (negative when
 * spent) and when.
 */
data class JfDetailBean(val title: String? = "", val points: Int = 0, val time: String? = "")
