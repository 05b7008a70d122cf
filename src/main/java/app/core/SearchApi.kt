/*
 * Retrofit endpoints for search. One sends a cid in the path and gets an untyped body; the other
 * queries by word and gets a SearchResultBean. getSearchApi builds the client through PaySdkInit.
 */
package app.core

import com.zensatro.livestream.iptv.network.kt.ApiCodeResponse
import com.zensatro.livestream.iptv.search.bean.SearchResultBean
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SearchApi {
    @GET("/v3/api/uploadSearchPlay/{cid}")
    suspend fun uploadSearchPlay(@Path("cid") key: String): ApiCodeResponse<Any?>

    @GET("/v3/api/home/searchWord")
    suspend fun searchWord(@Query("word") word: String): ApiCodeResponse<SearchResultBean>
}

fun getSearchApi(): SearchApi = PaySdkInit.instance().create(SearchApi::class.java)
