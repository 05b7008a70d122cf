package com.zensatro.livestream.iptv.user.bean

/**
 * Immutable; type defaults to 0, which matches no UserSettingItem constant.
 */
data class UserSettingItemData(
    val name: String = "", // 名称
    val secondName: String = "", // 二级备注
    val icon: Int = 0, // 图标
    val type: Int = 0, // 类型
)
