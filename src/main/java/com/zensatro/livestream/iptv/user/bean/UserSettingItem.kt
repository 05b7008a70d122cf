/*
 * Mutable, subclassable entry for a settings or member page, holding an icon, name, type code,
 * login requirement and route, with its integer type codes kept in the companion.
 */
package com.zensatro.livestream.iptv.user.bean

open class UserSettingItem {
    var icon: Int = 0
    var name: String = ""
    /**
     * Defaults to -1, a value that none of the constants below use.
     */
    var type: Int = -1
    var needLogin: Boolean = false // 是否需要登录才可以访问
    var routeUrl: String = ""

    companion object {
        /**
         * Settings codes run from 1 to 10 and member codes continue from 11 to 16, so no two
         * constants share a value.
         */
        const val ITEM_SETTING_TYPE_UPGRADE: Int = 1
        const val ITEM_SETTING_TYPE_POWER_START: Int = 2
        const val ITEM_SETTING_TYPE_MOBILE: Int = 3
        const val ITEM_SETTING_TYPE_VIDEO_DECODE: Int = 4
        const val ITEM_SETTING_TYPE_ABOUT: Int = 5
        const val ITEM_SETTING_TYPE_NETWORK: Int = 6
        const val ITEM_SETTING_TYPE_REPORT: Int = 7
        const val ITEM_SETTING_TYPE_CONTACT: Int = 8
        const val ITEM_SETTING_TYPE_CHANNEL: Int = 9
        const val ITEM_SETTING_TYPE_LANGUAGE: Int = 10

        // 会员设置
        const val ITEM_MINE_TYPE_USER = 11 // 用户信息
        const val ITEM_MINE_TYPE_HISTORY = 12 // 观看记录
        const val ITEM_MINE_TYPE_SELFBUILD = 13 // 自建源
        const val ITEM_MINE_TYPE_DEVICE_INFO = 14 // 本机设备
        const val ITEM_MINE_TYPE_EXCHANGE = 16 // 兑换礼品
        const val ITEM_MINE_TYPE_JHM = 15 // 激活码
    }
}
