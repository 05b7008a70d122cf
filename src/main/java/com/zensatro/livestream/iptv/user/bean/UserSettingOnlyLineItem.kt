package com.zensatro.livestream.iptv.user.bean

/**
 * A settings row with one line of text.
 */
class UserSettingOnlyLineItem : UserSettingItem()
