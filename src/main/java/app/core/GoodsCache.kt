package app.core

import com.zensatro.livestream.iptv.common.bean.VipGoodsData

/**
 * The products once loaded: the VIP page's (goods) and the sport VIP page's (getGoodsList), kept
 * apart so that neither page shows the other's.
 */
object GoodsCache {
    val goods = mutableListOf<VipGoodsData>()
    private val sportGoods = mutableListOf<VipGoodsData>()

    fun getGoodsList(): MutableList<VipGoodsData> = sportGoods
}
