package com.zensatro.livestream.iptv.common.bean

/**
 * State of an order; "success" once paid.
 */
data class PayResult(val result: String? = "")
