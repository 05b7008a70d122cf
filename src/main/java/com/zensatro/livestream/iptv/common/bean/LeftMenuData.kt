package com.zensatro.livestream.iptv.common.bean

/**
 * One entry of a page's left menu.
 */
data class LeftMenuData(val name: String = "", val index: Int = 0, var isSelected: Boolean = false)
