package com.zensatro.livestream.iptv.player.bean

import java.io.Serializable

/**
 * Body naming one VOD title (favourite add).
 */
data class IdParams(val id: Long = 0L) : Serializable
