package com.zensatro.livestream.iptv.sport.bean

/**
 * One match to play: stream url (none before it starts), status as SportHomeRaceBean, start and
 * end in ms, whether the user follows it, and its teams.
 */
data class SportVideoDetailBean(
    val title: String? = "",
    val purl: String? = null,
    val status: Int = 0,
    val startTime: Long = 0L,
    val endTime: Long = 0L,
    val isFocus: Boolean = false,
    val confrontTeams: List<SportTeamInfo>? = null,
)
