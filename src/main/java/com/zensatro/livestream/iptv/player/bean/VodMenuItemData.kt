package com.zensatro.livestream.iptv.player.bean

/**
 * One entry of the VOD menu: its icons and names per state and the control event a click sends.
 */
data class VodMenuItemData(
    val id: Int,
    val focusIcon: Int,
    val normalIcon: Int,
    val selectedIcon: Int,
    val normalName: String,
    val selectedName: String,
    val selectedAttrName: String,
    var isSelected: Boolean = false,
    val selectable: Boolean = false,
    val clickEvent: Int = 0,
    val autoHideControl: Boolean = true,
    val isLongWidth: Boolean = false,
)
