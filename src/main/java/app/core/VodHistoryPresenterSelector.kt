package app.core

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import com.zensatro.livestream.iptv.common.model.bean.LocalPlayHistory

/**
 * The cards of the local play history: a live entry (type 2) opens the live player, any other
 * entry a VOD title.
 */
class VodHistoryPresenterSelector : PresenterSelector() {
    private val vodPresenter = PlayHistoryPresenter()
    private val livePresenter = PlayHistoryAdapter()

    override fun getPresenter(item: Any?): Presenter =
        if ((item as? LocalPlayHistory)?.type == 2) livePresenter else vodPresenter

    override fun getPresenters(): Array<Presenter> = arrayOf(vodPresenter, livePresenter)
}
