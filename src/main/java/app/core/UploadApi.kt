package app.core

import com.zensatro.livestream.iptv.network.kt.ApiCodeResponse
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Upload of a captured log file (LogReport), as the multipart part "file".
 */
interface UploadApi {
    @Multipart
    @POST("/log/upload")
    suspend fun upload(@Part file: MultipartBody.Part): ApiCodeResponse<Any?>
}
