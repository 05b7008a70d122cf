package com.zensatro.livestream.iptv.user.bean

/**
 * A settings row with a second line (account state, auto-start state, channel).
 */
class UserSettingTwoLineItem : UserSettingItem() {
    var secondName: String = ""
}
