package app.core

import com.zensatro.livestream.iptv.user.bean.UserSettingExchangeItem
import com.zensatro.livestream.iptv.user.bean.UserSettingItem

/** The points-for-VIP row: its second line is the user's points. */
class ExchangePresenter : TwoLinePresenter() {
    override fun secondLine(item: UserSettingItem): String = "${(item as? UserSettingExchangeItem)?.jfNum ?: 0}积分"
}
