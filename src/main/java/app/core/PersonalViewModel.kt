package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.zensatro.livestream.iptv.common.model.bean.CollectDataNew
import com.zensatro.livestream.iptv.common.model.bean.LocalPlayHistory
import com.zensatro.livestream.iptv.common.util.LocalPlayHistoryManager
import com.zensatro.livestream.iptv.network.kt.ApiCodeResponse
import kotlinx.coroutines.launch

typealias WatchlistViewModel = PersonalViewModel

/**
 * The lists of the personal pages: the user's VOD and live favourites from the server, a page of
 * PAGE_SIZE at a time (a failed page answers null), and the play history kept on the device.
 */
class PersonalViewModel : BaseViewModel() {
    val collectData = SafeMutableLiveData<CollectDataNew?>()
    val liveCollectData = SafeMutableLiveData<CollectDataNew?>()
    private val historyData = SafeMutableLiveData<List<LocalPlayHistory>>()

    fun loadPage(page: Int) = load(collectData) { VodNavigator.vodApi.getCollectedVod(page, PAGE_SIZE) }

    fun loadLivePage(page: Int) = load(liveCollectData) { VodNavigator.liveApi.getCollectedLive(page, PAGE_SIZE) }

    private fun load(target: SafeMutableLiveData<CollectDataNew?>, call: suspend () -> ApiCodeResponse<CollectDataNew>) {
        viewModelScope.launch {
            val response = runCatching { call() }.onFailure { it.printStackTrace() }.getOrNull()
            target.setOrPost(response?.takeIf { it.isSuccess }?.data)
        }
    }

    /** VOD and live entries of the local play history together, the latest played first. */
    fun loadHistory() {
        val manager = LocalPlayHistoryManager.getInstance()
        historyData.setOrPost((manager.vodHistoryList + manager.liveHistoryList).sortedByDescending { it.playTime })
    }

    fun getHistoryLiveData(): LiveData<List<LocalPlayHistory>> = historyData

    companion object {
        const val PAGE_SIZE = 30
    }
}
