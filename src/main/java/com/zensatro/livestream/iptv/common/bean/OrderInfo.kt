package com.zensatro.livestream.iptv.common.bean

/**
 * A created payment order: its id and the QR contents (url, or data for renewals).
 */
data class OrderInfo(val orderId: String? = "", val url: String? = "", val data: String? = "")
