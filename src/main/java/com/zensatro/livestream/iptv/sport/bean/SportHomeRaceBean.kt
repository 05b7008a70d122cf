package com.zensatro.livestream.iptv.sport.bean

/**
 * One match as the sport home shows it (banner and lists). status: 0 not started, 1 live, 2
 * ended; startTime in ms. The banner also carries the sport classes (set by the view model).
 */
data class SportHomeRaceBean(
    val matchID: String? = "",
    val title: String? = "",
    val competition: String? = "",
    val status: Int = 0,
    val startTime: Long = 0L,
    val tvBanner: String? = "",
    val confrontTeams: List<SportTeamInfo> = emptyList(),
    var sportClassifyInfo: List<SportClassifyBean.SportClassifyInfo>? = null,
    var collectedItem: Boolean = false,
) {
    val isCollectedItem: Boolean
        get() = collectedItem
}
