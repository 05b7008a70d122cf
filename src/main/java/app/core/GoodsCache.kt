package app.core

import com.zensatro.livestream.iptv.common.bean.VipGoodsData

/**
 * The goods lists fetched once per run: goods for the film-VIP page, getGoodsList() for the
 * sport-VIP page (kept apart, so neither page shows the other's products).
 */
object GoodsCache {
    val goods = mutableListOf<VipGoodsData>()
    private val sportGoods = mutableListOf<VipGoodsData>()

    fun getGoodsList() = sportGoods
}
