/*
 * Row adapter for the sport home list that maps each bean class to the presenter that renders it.
 * Race rows go to the banner delegate with the banner callback, and hot rows go to a presenter
 * with the item-list callback. Title rows and bottom rows take no callback.
 */
package app.core

import android.view.View
import com.zensatro.livestream.iptv.sport.bean.SportHomeBottomBean
import com.zensatro.livestream.iptv.sport.bean.SportHomeHotBean
import com.zensatro.livestream.iptv.sport.bean.SportHomeRaceBean
import com.zensatro.livestream.iptv.sport.bean.SportHomeTitleBean

class SportHomeAdapter constructor(
    bannerBoardCallback: (View?, Int) -> Unit,
    itemListBoardCallback: (View?, Int) -> Unit,
) : PresenterRowAdapter() {
    private val bannerAdapter = SportBannerDelegate(bannerBoardCallback)
    init {
        this.addType(SportHomeRaceBean::class.java, bannerAdapter)
        this.addType(SportHomeTitleBean::class.java, SportHomeTitlePresenter())
        this.addType(SportHomeHotBean::class.java, SportHomeHotPresenter(itemListBoardCallback))
        this.addType(SportHomeBottomBean::class.java, SportHomeBottomPresenter())
    }
}
