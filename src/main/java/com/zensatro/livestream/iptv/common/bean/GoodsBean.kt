package com.zensatro.livestream.iptv.common.bean

/**
 * The VIP (or sport VIP) products on sale.
 */
data class GoodsBean(val products: List<VipGoodsData>? = null)
