/*
 * Retrofit suspend endpoints for the points feature, each answering in the ApiCodeResponse
 * envelope. The paths start with a slash, so Retrofit resolves them against the base URL's host
 * root. The two POST calls take a prebuilt RequestBody, so callers serialize the parameter object
 * themselves.
 */
package app.core

import com.zensatro.livestream.iptv.common.bean.JfDetailBean
import com.zensatro.livestream.iptv.common.bean.JfExchangeDetail
import com.zensatro.livestream.iptv.common.bean.JfNumBean
import com.zensatro.livestream.iptv.common.bean.JfTaskDetail
import com.zensatro.livestream.iptv.network.kt.ApiCodeResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The points (积分, jf) calls: balance, tasks, history and points-for-VIP exchange.
 */
interface LegacyApiService {

    @GET("/user/v1/points")
    suspend fun fetchJfNum(): ApiCodeResponse<JfNumBean>

    // Reports a finished task: JfExchangeVipParam(code, ydtoken)
    @POST("/user/v1/points/task")
    suspend fun postJfTask(@Body body: RequestBody): ApiCodeResponse<Any?>

    // Exchanges points for VIP: JfExchangeVipParam(id)
    @POST("/user/v1/points/exchange")
    suspend fun exchangeVip(@Body body: RequestBody): ApiCodeResponse<Any?>

    @GET("/user/v1/points/tasks")
    suspend fun jfTaskList(): ApiCodeResponse<List<JfTaskDetail>>

    /**
     * pageSize comes before pageNo here, so swapping the two Int arguments still compiles.
     */
    @GET("/user/v1/points/detail")
    suspend fun jfDetailList(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int): ApiCodeResponse<List<JfDetailBean>>

    /**
     * Like the task list, this list comes whole, with no paging parameters.
     */
    @GET("/user/v1/points/exchanges")
    suspend fun jfExchangeList(): ApiCodeResponse<List<JfExchangeDetail>>
}
