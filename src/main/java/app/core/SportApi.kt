/*
 * Retrofit suspend endpoints for sport categories, matches, details, focus and membership, each
 * answering with an ApiCodeResponse wrapper. The service is created lazily, once, from
 * PaySdkInit.instance(), and sportApi() returns that same instance.
 */
package app.core

import com.zensatro.livestream.iptv.network.kt.ApiCodeResponse
import com.zensatro.livestream.iptv.sport.bean.SportClassifyBean
import com.zensatro.livestream.iptv.sport.bean.SportHomeHotBean
import com.zensatro.livestream.iptv.sport.bean.SportHomeRaceBean
import com.zensatro.livestream.iptv.sport.bean.SportRaceContentDateBean
import com.zensatro.livestream.iptv.sport.bean.SportRaceFilterClassifyBean
import com.zensatro.livestream.iptv.sport.bean.SportRaceFilterDateBean
import com.zensatro.livestream.iptv.sport.bean.SportVideoDetailBean
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SportApi {

    /**
     * Leading slashes make Retrofit resolve every path from the host root, ignoring any path in
     * the base URL.
     */
    @GET("/sport/v1/project")
    suspend fun getProjects(): ApiCodeResponse<SportClassifyBean>

    @GET("/sport/v1/header")
    suspend fun getHeader(): ApiCodeResponse<SportHomeRaceBean>

    /**
     * Kotlin parameter names differ from the wire names: classifyId is sent as projectId and
     * raceId as competitionId.
     */
    @GET("/sport/v1/getMatchListByDate")
    suspend fun getMatchListByDate(
        @Query("projectId") classifyId: String,
        @Query("competitionId") raceId: String,
        @Query("date") matchDate: String
    ): ApiCodeResponse<SportRaceContentDateBean>

    @GET("/sport/v1/getHotMatch")
    suspend fun getHotMatch(): ApiCodeResponse<SportHomeHotBean>


    @GET("/sport/v1/user/focusMatch")
    suspend fun getFocusMatch(): ApiCodeResponse<SportHomeHotBean>

    @GET("/sport/v1/competition")
    suspend fun getCompetition(@Query("id") codeId: String): ApiCodeResponse<SportRaceFilterClassifyBean>

    /**
     * Here raceTypeCodeId is sent as the style query parameter, alongside the same projectId and
     * competitionId mapping.
     */
    @GET("/sport/v1/effectiveTime")
    suspend fun getEffectiveTime(
        @Query("projectId") classifyId: String,
        @Query("competitionId") raceId: String,
        @Query("style") raceTypeCodeId: String
    ): ApiCodeResponse<SportRaceFilterDateBean>

    @GET("/sport/v1/detail/{id}")
    suspend fun getDetail(@Path("id") codeId: String): ApiCodeResponse<SportVideoDetailBean>

    /**
     * Same path and id parameter as deleteFocus; only the HTTP method, GET here and DELETE below,
     * differs.
     */
    @GET("/sport/v1/user/focus")
    suspend fun getFocus(@Query("id") id: String): ApiCodeResponse<Any>

    @DELETE("/sport/v1/user/focus")
    suspend fun deleteFocus(@Query("id") id: String): ApiCodeResponse<Any>

    @GET("/sport/v1/memberPermission")
    suspend fun getMemberPermission(): ApiCodeResponse<Int>

}

/**
 * The sport calls go to the main API client; view models reach them as sportApi and sportApi().
 */
val sportApi: SportApi by lazy { PaySdkInit.instance().create(SportApi::class.java) }

/**
 * The first call to either accessor triggers the lazy creation; later calls reuse the same
 * instance.
 */
fun sportApi(): SportApi = sportApi
