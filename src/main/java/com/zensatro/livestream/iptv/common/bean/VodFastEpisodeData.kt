package com.zensatro.livestream.iptv.common.bean

/**
 * One page of the episode picker (episodes startIndex..endIndex). Callers write selected and
 * lastOne, and read them also as isSelected and isLastOne.
 */
data class VodFastEpisodeData(
    val startIndex: Int = 0,
    val endIndex: Int = 0,
    var position: Int = 0,
    var selected: Boolean = false,
    var lastOne: Boolean = false,
) {
    var isSelected: Boolean
        get() = selected
        @JvmName("markSelected") set(value) {
            selected = value
        }

    val isLastOne: Boolean
        get() = lastOne
}
