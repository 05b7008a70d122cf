package com.zensatro.livestream.iptv.common.bean

import java.io.Serializable

/**
 * Body of the payment-result poll: the order id and its URL-encoded form.
 */
data class PayRecyclerParam(val orderId: String = "", val sign: String = "") : Serializable
