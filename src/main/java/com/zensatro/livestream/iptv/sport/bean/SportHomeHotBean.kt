package com.zensatro.livestream.iptv.sport.bean

/**
 * A list of matches (hot matches, or the user's focus matches).
 */
data class SportHomeHotBean(val matchItemList: List<SportHomeRaceBean>? = null)
