/*
 * Declares Retrofit suspend endpoints for user-built sources, collected items and watch history.
 * Each call returns an ApiCodeResponse parsed into the named bean, or into Any when the caller
 * only needs the outcome. Live and VOD variants differ only in the zhibo or dianbo path segment.
 * All paths begin with a slash, so Retrofit resolves them against the host of the base URL and
 * drops any path the base URL has.
 */
package app.core

import com.zensatro.livestream.iptv.common.model.bean.CollectDataNew
import com.zensatro.livestream.iptv.common.model.bean.HistoryData
import com.zensatro.livestream.iptv.network.kt.ApiCodeResponse
import com.zensatro.livestream.iptv.personal.bean.SelfBuildIsImportBean
import com.zensatro.livestream.iptv.personal.bean.SelfBuiltChannelBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every method is suspend, so it must be called from a coroutine, and a failed request surfaces as
 * a thrown exception rather than a returned value.
 */
interface ChannelApi {

    // ==== Self Built Channel ====

    @GET("/user/v1/source")
    suspend fun getSources(): ApiCodeResponse<SelfBuiltChannelBean>

    /**
     * The id fills the {id} segment, and Retrofit URL-encodes it.
     */
    @DELETE("/user/v1/source/{id}")
    suspend fun deleteSource(
        @Path("id") id: String
    ): ApiCodeResponse<Any>

    /**
     * This is a GET with only the id in the path, so repeating it sends the same request again.
     */
    @GET("/user/v1/source/import/{id}")
    suspend fun importSource(
        @Path("id") id: String
    ): ApiCodeResponse<Any>

    @GET("/user/v1/source/added/{id}")
    suspend fun getAddedSource(
        @Path("id") id: String
    ): ApiCodeResponse<SelfBuildIsImportBean>

    /**
     * The body is a raw RequestBody, so the caller chooses both the serialization and the content
     * type.
     */
    @POST("/user/v1/source/all/alive")
    suspend fun checkAllSourcesAlive(
        @Body body: RequestBody
    ): ApiCodeResponse<Any>

    // ==== Single Source Alive Detection ====
    /**
     * 检测单个订阅源的存活状态
     * @param body 请求体
     * @return 返回检测结果
     */
    @POST("/user/v1/source/alive")
    suspend fun checkSourceAlive(
        @Body body: RequestBody
    ): ApiCodeResponse<Any>

    // ==== Collect API ====

    /**
     * 获取收藏列表 - 直播
     * @param pageNo 页码
     * @param pageSize 每页数量
     * @return 收藏列表数据
     */
    @GET("/user/v1/zhibo/collect")
    suspend fun getCollectedLive(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): ApiCodeResponse<CollectDataNew>

    /**
     * 获取收藏列表 - 点播
     * @param pageNo 页码
     * @param pageSize 每页数量
     * @return 收藏列表数据
     */
    @GET("/user/v1/dianbo/collect")
    suspend fun getCollectedVod(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): ApiCodeResponse<CollectDataNew>

    // ==== History API ====

    @GET("/user/v5/zhibo/record")
    suspend fun getLiveRecords(
        @Query("pageNo") page: Int,
        @Query("pageSize") pageSize: Int
    ): ApiCodeResponse<HistoryData>

    /**
     * The Kotlin parameter page is sent under the query name pageNo, the same as the live variant.
     */
    @GET("/user/v5/dianbo/record")
    suspend fun getVodRecords(
        @Query("pageNo") page: Int,
        @Query("pageSize") pageSize: Int
    ): ApiCodeResponse<HistoryData>

    /**
     * Takes no parameters, so there is no way to limit which records it targets.
     */
    @DELETE("/user/v5/zhibo/all/record")
    suspend fun deleteAllLiveRecords(): ApiCodeResponse<Any>

    /**
     * This is the VOD counterpart of the call above and differs only in the path segment.
     */
    @DELETE("/user/v5/dianbo/all/record")
    suspend fun deleteAllVodRecords(): ApiCodeResponse<Any>
}
