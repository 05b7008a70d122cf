package com.zensatro.livestream.iptv.sport.bean

/**
 * The matches of a month, grouped by day. Days, matches and padding rows share one list.
 */
data class SportRaceContentDateBean(val matchDate: List<SportMatchDate>? = null) {
    interface SportMatchImpl

    data class SportMatchDate(val date: String? = "", val matchList: List<SportMatchList>? = null) : SportMatchImpl

    /**
     * One match of the day list; index is its position in the whole list.
     */
    data class SportMatchList(
        val matchID: String? = "",
        val title: String? = "",
        val competition: String? = "",
        val status: Int = 0,
        val startTime: Long = 0L,
        val confrontTeams: List<SportTeamInfo>? = null,
        var index: Int = 0,
    ) : SportMatchImpl
}
