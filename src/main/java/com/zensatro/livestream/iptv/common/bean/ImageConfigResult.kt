package com.zensatro.livestream.iptv.common.bean

/**
 * One operate image: type 1 live-source failure, 2 VOD needs VIP, 3 TG group.
 */
data class ImageConfigResult(val type: Int = 0, val img: String? = "")
