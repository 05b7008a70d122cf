/*
 * Selectable list entry that exposes its title, checked flag and index through SelectableItem and
 * is never marked VIP.
 */
package com.zensatro.livestream.iptv.live.bean

import app.core.SelectableItem

open class LiveDecodeItemBean(
    var title: String? = "",
    var isChecked: Boolean = false,
    var index: Int = 0,
) : SelectableItem {
    /**
     * A null title reads as empty.
     */
    override fun getItemName(): String = title ?: ""
    override fun isVip(): Boolean = false
    override fun getVipLabel(): String = ""
    override fun isSelected(): Boolean = isChecked
    override fun getItemPosition(): Int = index
}
