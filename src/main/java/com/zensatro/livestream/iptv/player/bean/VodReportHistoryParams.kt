package com.zensatro.livestream.iptv.player.bean

import java.io.Serializable

/**
 * Body of a VOD progress report: episode (id, eid), title cid, line lid, playProgress and
 * duration in seconds, episode number num and the title's display fields.
 */
data class VodReportHistoryParams(
    val id: Long = 0L,
    val eid: Long = 0L,
    val cid: Long = 0L,
    val lid: Long = 0L,
    val playProgress: Long = 0L,
    val duration: Long = 0L,
    val num: Int = 0,
    val picurl: String = "",
    val chname: String = "",
    val name: String = "",
    val language: String = "",
    val vip: Int = 0,
) : Serializable
