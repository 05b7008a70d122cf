package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zensatro.livestream.iptv.sport.bean.SportVideoDetailBean
import kotlinx.coroutines.launch

/** A match's detail; null when it can't be had (network or server error). */
internal suspend fun loadSportDetail(id: String): SportVideoDetailBean? = try {
    sportApi().getDetail(id).let { if (it.isSuccess) it.data else null }
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/** Follows or unfollows a match (a focus match); the new state, or null when the server refused. */
internal suspend fun toggleSportFocus(id: String, focused: Boolean): Boolean? = try {
    val response = if (focused) sportApi().deleteFocus(id) else sportApi().getFocus(id)
    if (response.isSuccess) !focused else null
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/** The replay screen's match: its detail, and the focus-match toggle. */
class SportVideoViewModel : BaseViewModel() {
    var detail: SportVideoDetailBean? = null
        private set
    val detailLiveData = MutableLiveData<SportVideoDetailBean?>()
    val collectLiveData = MutableLiveData<Boolean?>()

    fun requestRefresh(id: String) {
        viewModelScope.launch {
            detail = loadSportDetail(id)
            detailLiveData.value = detail
        }
    }

    /** Adds the match to the focus matches, or takes it off. */
    fun refresh(id: String, name: String) {
        val current = detail ?: return
        viewModelScope.launch {
            toggleSportFocus(id, current.isFocus)?.let {
                current.isFocus = it
                collectLiveData.value = it
            }
        }
    }
}

/** The live screen's match: its detail, its score on request, and the focus-match toggle. */
class SportLiveViewModel : BaseViewModel() {
    private val detail = MutableLiveData<SportVideoDetailBean?>()
    private val collectStatus = MutableLiveData<Boolean?>()
    private val teamInfo = MutableLiveData<SportVideoDetailBean?>()
    private var focused = false

    fun getDetail(): LiveData<SportVideoDetailBean?> = detail

    fun getCollectStatus(): LiveData<Boolean?> = collectStatus

    fun getTeamInfo(): LiveData<SportVideoDetailBean?> = teamInfo

    fun loadDetail(id: String) {
        viewModelScope.launch {
            val data = loadSportDetail(id)
            focused = data?.isFocus ?: focused
            detail.value = data
        }
    }

    fun refreshTeamInfo(id: String) {
        viewModelScope.launch { teamInfo.value = loadSportDetail(id) }
    }

    fun toggleCollect(id: String, name: String) {
        viewModelScope.launch {
            toggleSportFocus(id, focused)?.let {
                focused = it
                collectStatus.value = it
            }
        }
    }
}
