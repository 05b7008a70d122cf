package app.core

import androidx.lifecycle.viewModelScope
import com.zensatro.livestream.iptv.common.model.bean.HistoryData
import kotlinx.coroutines.launch

typealias HistoryPresenter = VodCardDelegate

/**
 * The user's play history on the server, one Page for VOD and one for live records. The pages of
 * a screen share it through their activity, so the screen's clear button empties the page shown.
 */
class HistoryViewModel : BaseViewModel() {
    private val vod = Page(false)
    private val live = Page(true)

    fun page(isLive: Boolean): Page = if (isLive) live else vod

    fun clearVodHistory() = vod.clear()

    fun clearLiveHistory() = live.clear()

    inner class Page(private val isLive: Boolean) {
        /** One page of records; null when the request failed. */
        val historyData = SafeMutableLiveData<HistoryData?>()

        /** Set when the records were cleared. */
        val loadingState = SafeMutableLiveData<Boolean>()

        fun historyData() = historyData

        fun emptyState() = loadingState

        fun loadPage(page: Int) {
            viewModelScope.launch {
                val response = runCatching {
                    if (isLive) VodNavigator.liveApi.getLiveRecords(page, PersonalViewModel.PAGE_SIZE)
                    else VodNavigator.vodApi.getVodRecords(page, PersonalViewModel.PAGE_SIZE)
                }.onFailure { it.printStackTrace() }.getOrNull()
                historyData.setOrPost(response?.takeIf { it.isSuccess }?.data)
            }
        }

        fun clear() {
            viewModelScope.launch {
                val response = runCatching {
                    if (isLive) VodNavigator.liveApi.deleteAllLiveRecords() else VodNavigator.vodApi.deleteAllVodRecords()
                }.onFailure { it.printStackTrace() }.getOrNull()
                if (response?.isSuccess == true) loadingState.setOrPost(true) else ToastUtil.show(response?.msg)
            }
        }
    }
}
