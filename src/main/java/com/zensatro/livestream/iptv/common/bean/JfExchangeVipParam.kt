package com.zensatro.livestream.iptv.common.bean

import java.io.Serializable

/**
 * Body of a points call: id of the exchange offer, or code (task) and ydtoken of a finished task.
 */
data class JfExchangeVipParam(val id: Long = 0L, val code: Int = 0, val ydtoken: String = "") : Serializable
