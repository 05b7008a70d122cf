package com.zensatro.livestream.iptv.common.bean

/**
 * One product: code, description, price in US cents and its three display marks.
 */
data class VipGoodsData(
    val pCode: String? = "",
    val pDesc: String? = "",
    val usdPrice: Int = 0,
    val discountMark: String? = "",
    val cornerMark: String? = "",
    val tagMark: String? = "",
)
