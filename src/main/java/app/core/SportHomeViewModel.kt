/*
 * Loads the sport home screen in two chained coroutines on viewModelScope and publishes the
 * results through LiveData. loadBannerData fetches the classify list once, then the header,
 * attaches the list to the header data and starts loadRaceList. loadRaceList fetches hot matches
 * and, for logged-in users, focus matches, publishing focus matches only when the hot request
 * succeeded. Each coroutine has its own exception handler, so a banner failure sets errorState
 * while a race failure sets raceLoadedState false.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zensatro.livestream.iptv.network.kt.ApiCodeResponse
import com.zensatro.livestream.iptv.sport.bean.SportClassifyBean
import com.zensatro.livestream.iptv.sport.bean.SportHomeHotBean
import com.zensatro.livestream.iptv.sport.bean.SportHomeRaceBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Inherit from [BaseViewModel]
 */
class SportHomeViewModel : BaseViewModel() {

    /**
     * Cached between calls; reset to null on a failed response, so the next load retries.
     */
    private var classifyList: MutableList<SportClassifyBean.SportClassifyInfo>? = null

    val errorState = MutableLiveData<Boolean>()
    val raceBannerData = MutableLiveData<SportHomeRaceBean>()
    val hotListData = MutableLiveData<SportHomeHotBean>()
    val raceListData = MutableLiveData<SportHomeHotBean>()

    val raceLoadedState = MutableLiveData<Boolean>()

    fun loadBannerData() {
        // Failures in this coroutine or its child, including a thrown header call, end here and
        // skip loadRaceList.
        val handler = CoroutineExceptionHandler { _, e ->
            clearToast()
            errorState.postValue(true)
            logVerbose("CoroutineExceptionHandler got $e")
        }
        showMessage()
        viewModelScope.launch(handler) {
            launch {
                delayBanner()
            }
            // fetch the classify list only while it is not loaded yet
            if (classifyList.isNullOrEmpty()) {
                // Awaited at once, so the requests run one after another.
                val classifyResponse = async {
                    sportApi().getProjects()
                }.await()
                classifyList = if (classifyResponse.code == 0 &&
                    classifyResponse.data != null
                ) {
                    classifyResponse.data!!.projectList
                } else {
                    null
                }
            }

            val bannerResponse = async {
                sportApi().getHeader()
            }.await()
            if (bannerResponse.code == 0 &&
                bannerResponse.data != null
            ) {
                bannerResponse.data!!.sportClassifyInfo = classifyList
                raceBannerData.value = bannerResponse.data!!
            }
            // Starts a separate coroutine; its errors go to its own handler, not errorState.
            loadRaceList()
        }
    }

    private fun loadRaceList() {
        val handler = CoroutineExceptionHandler { _, e ->
            raceLoadedState.value = false
            clearToast()
            logVerbose("CoroutineExceptionHandler got $e")
        }
        viewModelScope.launch(handler) {
            val hotResponse = async {
                sportApi().getHotMatch()
            }.await()
            
            var raceResponse : ApiCodeResponse<SportHomeHotBean>? = null
            // When logged out, raceResponse stays null and raceListData keeps its old value.
            if (AuthManager.getInstance().isLogin) {
                raceResponse = async {
                    sportApi().getFocusMatch()
                }.await()
            }
            
            if (hotResponse.code == 0 &&
                hotResponse.data != null
            ) {
                hotListData.value = hotResponse.data!!
                // process race
                if (raceResponse != null && raceResponse.code == 0 && raceResponse.data != null) {
                    // set all item was collected
                    raceResponse.data!!.matchItemList?.forEach {
                        it.collectedItem = true
                    }
                    raceListData.value = raceResponse.data!!
                }
            }
            // Also reached on non-zero codes, so true means finished, not succeeded.
            clearToast()
            raceLoadedState.value = true
        }
    }

}
