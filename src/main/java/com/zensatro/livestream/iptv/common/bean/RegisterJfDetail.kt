package com.zensatro.livestream.iptv.common.bean

/**
 * The registration gift: points granted and the VIP offer they buy.
 */
data class RegisterJfDetail(
    val activePoint: Int = 0,
    val exchangeDuration: Int = 0,
    val exchangeId: Long = 0L,
    val exchangePoint: Int = 0,
)
