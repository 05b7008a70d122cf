package com.zensatro.livestream.iptv.common.bean

import java.io.Serializable

/**
 * Body of a film request (求片) for a title and episode.
 */
data class QiuPianParam(val cid: Long = 0L, val eid: Long = 0L) : Serializable
