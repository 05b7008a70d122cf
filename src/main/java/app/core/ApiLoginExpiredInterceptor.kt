/*
 * An OkHttp interceptor that reads each successful response body as text and parses it as JSON to
 * look for code 10018. On that code it resets the token, user id and expiry time in AuthManager,
 * notifies the optional callback and returns a body rebuilt from a new ApiCodeResponse with the
 * same code. Otherwise, including when the text does not parse, the body is rebuilt from the text
 * already read, because reading closed the original stream. Non-2xx responses pass through with
 * their body unread.
 */
package app.core

import com.zensatro.livestream.iptv.network.kt.ApiCodeResponse
import com.google.gson.Gson
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

class ApiLoginExpiredInterceptor : Interceptor {

    private val contentType = "application/json; charset=UTF-8"
    private val mediaType = MediaType.get("application/json; charset=UTF-8")

    /**
     * May stay null; the expiry is then still handled, but nobody is notified.
     */
    var callback: LoginExpiredCallback? = null

    private val gson = Gson()

    private fun loginExpiredResponse(response: Response): Response {
        val wrapper = ApiCodeResponse<Any>(10018, "登录失效", null)
        val body = gson.toJson(wrapper)
        return replaceBody(response, body)
    }

    private fun replaceBody(response: Response, body: String): Response {
        val newBody = createBody(body)
        val newResponse = response.newBuilder().body(newBody).build()
        response.close()
        return newResponse
    }

    private fun createBody(data: String): ResponseBody {
        // The text is trimmed, and the media type is always JSON in UTF-8, whatever the original
        // Content-Type was.
        return ResponseBody.create(mediaType, data.trim())
    }

    private fun readBody(response: Response): String {
        val body = response.body()!!
        val source = body.source()
        // Buffers the whole body so it can be read as one string, decoded with the charset from
        // its Content-Type, or UTF-8 when none is given.
        source.request(Long.MAX_VALUE)
        val buffer = source.buffer()
        val defaultCharset = Charset.forName("UTF-8")
        val type = body.contentType()
        val charset = if (type != null) type.charset(defaultCharset) else defaultCharset
        val text = buffer.clone().readString(charset)
        source.close()
        buffer.close()
        return text
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request().newBuilder().build())
        try {
            val copy = response.newBuilder().build()
            if (copy.isSuccessful) {
                val text = readBody(copy)
                try {
                    val codeResponse = gson.fromJson(text, ApiCodeResponse::class.java)
                    if (codeResponse.code == 10018) {
                        // the login has expired: clear the stored login state
                        AuthManager.instance().setToken("")
                        AuthManager.instance().setUserId("")
                        AuthManager.instance().setExpireTime(0L)
                        callback?.onLoginExpired()
                        return loginExpiredResponse(response)
                    }
                    return replaceBody(copy, text)
                } catch (e: Exception) {
                    return replaceBody(copy, text)
                }
            }
        } catch (e: IOException) {
            // On an I/O error the response is closed before the error is rethrown. Other
            // exceptions are swallowed.
            response.close()
            throw e
        } catch (e: Exception) {
        }
        // Non-2xx responses and other non-I/O failures come here without a replaced body.
        return response.newBuilder().build()
    }

}
