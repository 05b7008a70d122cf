package com.zensatro.livestream.iptv.user.bean

/**
 * The points-for-VIP row, showing the user's points.
 */
class UserSettingExchangeItem : UserSettingItem() {
    var jfNum: Int = 0
}
