package com.zensatro.livestream.iptv.sport.bean

/**
 * One side of a match; score -1 while there is none.
 */
data class SportTeamInfo(val name: String? = "", val image: String? = "", val score: Int = -1)
