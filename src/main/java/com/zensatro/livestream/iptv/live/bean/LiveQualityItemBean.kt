package com.zensatro.livestream.iptv.live.bean

/**
 * One stream quality of the current channel in the live settings; fav marks the user's favourite.
 */
class LiveQualityItemBean(var isFav: Boolean = false) : LiveDecodeItemBean()
