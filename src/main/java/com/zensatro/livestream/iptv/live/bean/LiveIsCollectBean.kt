/*
 * Holds whether an item is a favorite, false by default.
 */
package com.zensatro.livestream.iptv.live.bean

data class LiveIsCollectBean(val isFavorite: Boolean = false)
