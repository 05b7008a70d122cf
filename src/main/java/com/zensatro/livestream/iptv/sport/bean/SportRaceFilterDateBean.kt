package com.zensatro.livestream.iptv.sport.bean

/**
 * The months (yyyyMM) that have matches for a sport or competition.
 */
data class SportRaceFilterDateBean(val effectiveTimeList: List<String>? = null)
