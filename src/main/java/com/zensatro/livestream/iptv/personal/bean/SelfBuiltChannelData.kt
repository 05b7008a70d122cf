package com.zensatro.livestream.iptv.personal.bean

/**
 * One self-built source (a channel group) and its channels; alive is the result of the last check.
 */
data class SelfBuiltChannelData(
    val id: String = "",
    val name: String = "",
    var alive: Boolean = true,
    val channels: List<SelfBuiltChannelChildData>? = null,
) {
    /**
     * A row of the channel manager: a group header (parentId and id are the group) or one of its
     * channels.
     */
    data class SelfBuiltChannelChildData(
        val id: String = "",
        val name: String = "",
        val parentId: String = "",
        var alive: Boolean = true,
        val isHeader: Boolean = false,
    )
}
