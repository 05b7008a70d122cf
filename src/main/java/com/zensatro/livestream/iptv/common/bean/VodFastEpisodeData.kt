package com.zensatro.livestream.iptv.common.bean

/**
 * One page of the episode picker (episodes startIndex..endIndex). Callers use both selected and
 * isSelected for the same flag.
 */
data class VodFastEpisodeData(
    val startIndex: Int = 0,
    val endIndex: Int = 0,
    var position: Int = 0,
    var selected: Boolean = false,
) {
    var isSelected: Boolean
        get() = selected
        @JvmName("markSelected") set(value) {
            selected = value
        }
}
