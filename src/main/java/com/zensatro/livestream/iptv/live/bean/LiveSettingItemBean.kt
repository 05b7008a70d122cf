/*
 * Settings row with a type, normal and selected icons and names, an attribute name and mutable
 * flags.
 */
package com.zensatro.livestream.iptv.live.bean

data class LiveSettingItemBean(
    val type: Int,
    val normalIcon: Int,
    val selectedIcon: Int,
    val name: String,
    val selectedName: String,
    var attrName: String = "",
    var isSelected:Boolean = false,
    var hasMore:Boolean = false
)
