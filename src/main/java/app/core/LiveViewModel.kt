package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zensatro.livestream.iptv.live.bean.LiveCollectParam
import com.zensatro.livestream.iptv.live.bean.LiveIsCollectBean
import com.zensatro.livestream.iptv.network.kt.ApiCodeResponse
import kotlinx.coroutines.launch
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The live favourites of the account. */
interface LiveCollectApi {
    @POST("/user/v1/zhibo/collect")
    suspend fun addCollect(@Body param: LiveCollectParam): ApiCodeResponse<Any?>

    @DELETE("/user/v1/zhibo/collect")
    suspend fun removeCollect(@Query("id") id: Int): ApiCodeResponse<Any?>

    @GET("/user/v1/zhibo/isCollect")
    suspend fun isCollect(@Query("id") id: Int): ApiCodeResponse<LiveIsCollectBean>
}

/**
 * The full-screen live page's favourite of the playing channel: collectedState is whether it is a
 * favourite (loaded with the channel), collectToggle tells an add (true) or a removal (false) the
 * server took.
 */
class LiveViewModel : ViewModel() {
    @JvmField
    val collectedState = MutableLiveData<Boolean>()
    @JvmField
    val collectToggle = MutableLiveData<Boolean>()
    private val api: LiveCollectApi by lazy { PaySdkInit.getRetrofit().create(LiveCollectApi::class.java) }

    /** Loads whether the channel is a favourite; only a logged-in user has favourites. */
    fun loadChannel(channelId: String) {
        val id = channelId.toIntOrNull() ?: return
        if (!UserSession.getInstance().isLoggedIn) return
        request { api.isCollect(id).takeIf { it.isSuccess }?.data?.let { collectedState.value = it.isFavorite } }
    }

    fun addCollect(channelId: String) {
        val id = channelId.toIntOrNull() ?: return
        request { if (api.addCollect(LiveCollectParam(id)).isSuccess) collectToggle.value = true }
    }

    fun removeCollect(channelId: String) {
        val id = channelId.toIntOrNull() ?: return
        request { if (api.removeCollect(id).isSuccess) collectToggle.value = false }
    }

    private fun request(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                LiveLogger.warn("LiveViewModel", "favourite request failed", e)
            }
        }
    }
}
