/*
 * Declares the app's Retrofit endpoints as suspend functions, covering account, payment, VOD
 * records and favorites, operating config and upgrade checks. Retrofit generates the
 * implementation, and callers await each function inside a coroutine. Every call except
 * checkUpgrade returns an ApiCodeResponse that wraps the typed data, so callers check its code
 * before reading the data. checkUpgrade hands back the raw ResponseBody for the caller to parse
 * and close. Request bodies arrive already built as RequestBody, so the JSON or form encoding is
 * chosen by the caller and not here.
 */
package app.core

import com.zensatro.livestream.iptv.common.bean.GoodsBean
import com.zensatro.livestream.iptv.common.bean.HasRegisterData
import com.zensatro.livestream.iptv.common.bean.ImageConfigResult
import com.zensatro.livestream.iptv.common.bean.OrderInfo
import com.zensatro.livestream.iptv.common.bean.PayResult
import com.zensatro.livestream.iptv.common.bean.VideoRecommendData
import com.zensatro.livestream.iptv.common.bean.VodInfoData
import com.zensatro.livestream.iptv.common.model.bean.LoginData
import com.zensatro.livestream.iptv.common.model.bean.PayTypesData
import com.zensatro.livestream.iptv.common.model.bean.TvQrCreateData
import com.zensatro.livestream.iptv.common.model.bean.TvQrStatusData
import com.zensatro.livestream.iptv.common.model.bean.UserInfo
import com.zensatro.livestream.iptv.common.model.pagedata.WatchHistory
import com.zensatro.livestream.iptv.network.kt.ApiCodeResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path starts with "/", so Retrofit resolves it from the host root and drops any path in the
 * base URL. Suspend functions with a body return type throw HttpException on non-2xx responses.
 */
interface SuspendApiService {

    /**
     * Takes no parameters; the created session's data comes back typed as TvQrCreateData inside
     * the response wrapper.
     */
    @GET("/v2/api/user/tv/qr/create")
    suspend fun createTvQr(): ApiCodeResponse<TvQrCreateData>

    /**
     * The sessionId is appended as a query parameter (?sessionId=...), and Retrofit URL-encodes
     * it. Because the type is non-null, the parameter is always sent.
     */
    @GET("/v2/api/user/tv/qr/status")
    suspend fun getTvQrStatus(@Query("sessionId") sessionId: String): ApiCodeResponse<TvQrStatusData>

    /**
     * The email is placed in a path segment, and Retrofit percent-encodes it by default.
     */
    @GET("/user/v1/exist/{email}")
    suspend fun checkEmailExists(@Path("email") email: String): ApiCodeResponse<HasRegisterData>

    /**
     * The type permits null header values, but Retrofit rejects a null value in a header map, so
     * every entry must be non-null when called.
     */
    @POST("/user/v4/register")
    suspend fun register(@HeaderMap params: Map<String, String?>, @Body data: RequestBody): ApiCodeResponse<LoginData>

    /**
     * The header-map rule of register applies here too: every value must be non-null at call time.
     * The headers travel with the given body.
     */
    @POST("/user/v4/quickRegister")
    suspend fun quickRegister(@HeaderMap params: Map<String, String?>, @Body data: RequestBody): ApiCodeResponse<LoginData>

    //获取邮箱验证码
    @GET("/user/v1/getCodeByEmail/{email}")
    suspend fun getEmailCode(@Path("email") email: String): ApiCodeResponse<Any?>

    //修改密码
    @POST("/user/v1/changePwd")
    suspend fun changePassword(@Body body: RequestBody): ApiCodeResponse<LoginData>

    //获取支付类型
    @GET("/v3/api/pay/type_ways")
    suspend fun getPayTypes(): ApiCodeResponse<PayTypesData>

    @POST("/api/v1/pay/cools/clean")
    suspend fun cleanCools(): ApiCodeResponse<Any?>

    //兑换码兑换
    @POST("/v4/api/exchange_code")
    suspend fun exchangeCode(@Body body: RequestBody): ApiCodeResponse<Int>


    // 支付二维码相关
    //获取商品列表
    @GET("/api/v1/pay/product")
    suspend fun getProductList(): ApiCodeResponse<GoodsBean>

    /**
     * Returns the same GoodsBean shape as getProductList, but from a different path, so one parser
     * serves both lists.
     */
    @GET("/api/v1/pay/typroduct")
    suspend fun getTyProductList(): ApiCodeResponse<GoodsBean>

    //创建订单获取二维码
    @POST("/api/v1/pay/qrcode")
    suspend fun createPayQrCode(@Body info: RequestBody): ApiCodeResponse<OrderInfo>

    //创建冷热订单 获取二维码
    @POST("/api/v1/pay/cools/create ")
    suspend fun createCoolsOrder(@Body info: RequestBody): ApiCodeResponse<OrderInfo>

    //获取支付结果
    @POST("/api/v1/pay/result")
    suspend fun getPayResult(@Body info: RequestBody): ApiCodeResponse<PayResult>

    //获取用户详情
    @GET("/user/v1/detail")
    suspend fun getUserDetail(): ApiCodeResponse<UserInfo>

    //运营位
    @GET("/v3/api/config/operate")
    suspend fun getOperateConfig(): ApiCodeResponse<List<ImageConfigResult>>

    //点播配置二级信息
    @GET("/v4/api/dianbo/collection/{cid}")
    suspend fun getVodInfo(@Path("cid") cid: Long): ApiCodeResponse<VodInfoData>

    //登录
    @POST("/user/v1/login")
    suspend fun login(@Body info: RequestBody): ApiCodeResponse<LoginData>

    // 推荐点播数据
    @GET("/v3/api/dianbo/recommend/{cid}")
    suspend fun getRecommendVideos(@Path("cid") cid: Long): ApiCodeResponse<VideoRecommendData>

    // 用户喜好
    @GET("/v3/api/dianbo/recommendforuser/{ids}")
    suspend fun getRecommendForUser(@Path(value = "ids", encoded = true) ids: String): ApiCodeResponse<VideoRecommendData>

    // 记录点播
    @POST("/v3/api/dianbo/play/record")
    suspend fun recordPlay(@Body body: RequestBody): ApiCodeResponse<Any>

    //获取某个点播历史记录
    @GET("/user/v1/dianbo/recordByCid")
    suspend fun getWatchHistory(@Query("cid") cid: Long): ApiCodeResponse<WatchHistory>

    //记录用户对某视频的历史记录
    @POST("/user/v1/dianbo/record")
    suspend fun recordDianbo(@Body param: RequestBody): ApiCodeResponse<Any?>

    //添加点播收藏
    @POST("/user/v1/dianbo/collect")
    suspend fun addCollect(@Body param: RequestBody): ApiCodeResponse<Any?>

    //删除点播收藏
    @DELETE("/user/v1/dianbo/collect")
    suspend fun removeCollection(@Query("id") cid: Long): ApiCodeResponse<Any>

    //记录视频收藏
    @POST("/metadata/v1/collection/video/record")
    suspend fun recordVideoCollection(@Body body: RequestBody): ApiCodeResponse<Any>

    //检查升级
    @GET("/v3/api/sys/upgrade")
    suspend fun checkUpgrade(): ResponseBody
}
