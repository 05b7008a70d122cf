package com.zensatro.livestream.iptv.sport.bean

/**
 * A section title row of the sport home.
 */
data class SportHomeTitleBean(val name: String = "")
