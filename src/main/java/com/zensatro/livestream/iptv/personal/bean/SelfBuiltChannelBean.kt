package com.zensatro.livestream.iptv.personal.bean

/**
 * The user's self-built live sources (/user/v1/source).
 */
data class SelfBuiltChannelBean(val data: List<SelfBuiltChannelData>? = null)
