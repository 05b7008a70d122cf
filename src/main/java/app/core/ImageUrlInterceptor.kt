/*
 * An OkHttp interceptor that changes request and response bodies. For filter endpoints it rewrites
 * JSON request bodies through TextCodec.encode. Once ThirdPartyInit reports ready, it replaces
 * successful response bodies with TextCodec.decode output. For the page, channels and play-record
 * endpoints, selected fields keep the form they were received in: rewriteJsonFields copies them by
 * path with collectFields, decodes the whole text, then puts them back with restoreFields.
 * encodeCached and decodeCached memoize codec results in two concurrent maps, each trimmed by half
 * once it reaches its limit. Failures in the response path fall back to the undecoded body or the
 * original response.
 */
package app.core

import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.core.JsonParser
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource

class ImageUrlInterceptor : Interceptor {
    private val jsonContentTypeText = "application/json; charset=UTF-8"
    /**
     * Every rewritten response is labeled with this type, whatever type the server sent.
     */
    private val jsonMediaType: MediaType =
        MediaType.get(jsonContentTypeText) ?: MediaType.parse(jsonContentTypeText)!!

    /**
     * Both spellings are matched as URL substrings by isFilterPath.
     */
    private  val legacyFilterPath = "/filter/v1/fliter"
    private  val filterPath = "/filter/v1/filter"
    private  val pagePath = "/v3/api/zhibo/page"
    private  val channelsPath = "/v3/api/zhibo/channels"
    private  val playRecordPath = "/v3/api/user/downloadPlayRecord"

    private val gson = Gson()
    private val jsonParser = JsonParser()
    /**
     * Keyed by the raw input text. Values are codec outputs, or the input itself when the codec
     * threw.
     */
    private val decodedCache = ConcurrentHashMap<String, String>()
    private val encodedCache = ConcurrentHashMap<String, String>()
    /**
     * Shared limit for both caches; inputs longer than 10000 characters skip caching entirely.
     */
    private val maxCacheSize = 10000
    /**
     * Removes up to 5000 entries in the map's iteration order. For ConcurrentHashMap this is not
     * insertion order, so the entries that survive are arbitrary rather than the newest.
     */
    fun trimEncodedCache() {
        val target: Int = maxCacheSize / 2
        val it: MutableIterator<MutableMap.MutableEntry<String, String>> =
            encodedCache.entries.iterator()
        var index: Int = 0
        while (it.hasNext() && index < target) {
            it.next()
            it.remove()
            index++
        }
    }

    /**
     * Applies the same halving as trimEncodedCache, to decodedCache instead.
     */
    fun trimDecodedCache() {
        val target: Int = maxCacheSize / 2
        val it: MutableIterator<MutableMap.MutableEntry<String, String>> =
            decodedCache.entries.iterator()
        var index: Int = 0
        while (it.hasNext() && index < target) {
            it.next()
            it.remove()
            index++
        }
    }

    /**
     * Only bodies whose content type contains application/json are read. The text is decoded with
     * the declared charset or UTF-8, encoded, and sent with the same media type and HTTP method.
     * No body, an empty body, another type or any exception leaves the request unchanged.
     */
    fun rewriteJsonBody(request: Request): Request {
        val body: RequestBody = request.body() ?: return request
        try {
            val mediaType: MediaType? = body.contentType()
            if (mediaType != null && mediaType.toString().contains("application/json")) {
                val buffer: Buffer = Buffer()
                body.writeTo(buffer)
                val charset: Charset =
                    mediaType.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                val content: String = buffer.readString(charset)
                if (content.isEmpty()) {
                    return request
                }
                val rewritten: String =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) encodeCached(content) else content
                val newBody: RequestBody = RequestBody.create(mediaType, rewritten)
                return request.newBuilder().method(request.method(), newBody).build()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return request
    }

    /**
     * Decodes the whole JSON text, but puts back the given fields as they were received.
     */
    fun rewriteJsonFields(json: String, fields: List<String>): String {
        if (json.isEmpty()) {
            return json
        }
        try {
            // The original tree is parsed only to copy out the protected fields. For example,
            // {"a":{"img":"X"},"b":"Y"} with fields [img] backs up path a.img as "X".
            val root: JsonElement? = jsonParser.parse(json)
            if (root == null || root.isJsonNull()) {
                return json
            }
            val backup: MutableMap<String, JsonElement> = LinkedHashMap<String, JsonElement>()
            collectFields(root, fields, backup, "")
            // The whole original text is decoded, not just the unprotected parts, so protected
            // values must come from the backup.
            val decoded: String = decodeCached(json)
            if (decoded.isEmpty()) {
                return json
            }
            val updatedRoot: JsonElement? = jsonParser.parse(decoded)
            if (updatedRoot == null || updatedRoot.isJsonNull()) {
                // A decoded text that parses to JSON null is returned as is, without restoring any
                // fields.
                return decoded
            }
            restoreFields(updatedRoot, backup, "")
            // Gson re-serializes the tree, so the spacing of the output can differ from the
            // decoded text.
            return gson.toJson(updatedRoot)
        } catch (e: Exception) {
            e.printStackTrace()
            // On any parse failure the plain decoded text is used; if decoding also throws, the
            // original input is returned.
            return try {
                decodeCached(json)
            } catch (e2: Exception) {
                e2.printStackTrace()
                json
            }
        }
    }

    /**
     * Paths join object keys with dots and array positions with brackets, for example list[0].img.
     * Matching is by key name at any depth. A matching key's value is copied whole and not
     * searched further, so matches nested under it are not recorded separately.
     */
    fun collectFields(
        node: JsonElement,
        fields: List<String>,
        backup: MutableMap<String, JsonElement>,
        prefix: String
    ) {
        if (node.isJsonObject()) {
            for (entry in node.asJsonObject.entrySet()) {
                val path: String =
                    if (prefix.isEmpty()) entry.key else "$prefix.${entry.key}"
                if (fields.contains(entry.key)) {
                    // Round-tripping through Gson text yields a copy that does not share nodes
                    // with the original tree.
                    val fieldTree: JsonElement = jsonParser.parse(gson.toJson(entry.value))
                    backup[path] = fieldTree
                } else if (entry.value.isJsonObject() || entry.value.isJsonArray()) {
                    collectFields(entry.value, fields, backup, path)
                }
            }
        } else if (node.isJsonArray()) {
            var index: Int = 0
            for (item in node.asJsonArray) {
                val path: String = "$prefix[$index]"
                if (item.isJsonObject() || item.isJsonArray()) {
                    collectFields(item, fields, backup, path)
                }
                index++
            }
        }
    }

    /**
     * Walks the decoded tree, building the same paths as collectFields, and replaces each node
     * whose path was backed up. A backed-up path missing from the decoded tree is skipped, and a
     * replaced node is not descended into.
     */
    fun restoreFields(node: JsonElement, backup: Map<String, JsonElement>, prefix: String) {
        if (node.isJsonObject()) {
            val jsonObject: JsonObject = node.asJsonObject
            for (entry in jsonObject.entrySet()) {
                val path: String = if (prefix.isEmpty()) entry.key else "$prefix.${entry.key}"
                if (backup.containsKey(path)) {
                    jsonObject.add(entry.key, backup[path])
                } else if (entry.value.isJsonObject() || entry.value.isJsonArray()) {
                    restoreFields(entry.value, backup, path)
                }
            }
        } else if (node.isJsonArray()) {
            var index: Int = 0
            for (item in node.asJsonArray) {
                val path: String = "$prefix[$index]"
                if (item.isJsonObject() || item.isJsonArray()) {
                    restoreFields(item, backup, path)
                }
                index++
            }
        }
    }

    /**
     * Empty text is returned as is. Texts over 10000 characters are encoded without caching and,
     * on failure, returned unchanged. Otherwise the cache is halved when full, and each distinct
     * text is encoded once; a codec failure stores the raw text as its result.
     */
    fun encodeCached(raw: String): String {
        if (raw.isEmpty()) {
            return raw
        }
        if (raw.length > 10000) {
            return try {
                TextCodec.encode(raw)!!
            } catch (e: Exception) {
                e.printStackTrace()
                raw
            }
        }
        if (encodedCache.size >= maxCacheSize) {
            trimEncodedCache()
        }
        return encodedCache.computeIfAbsent(raw, { k: Any? ->
            try {
                TextCodec.encode(raw)
            } catch (e: Exception) {
                e.printStackTrace()
                raw
            }
        })
    }

    /**
     * Works like encodeCached, but with TextCodec.decode and decodedCache.
     */
    fun decodeCached(raw: String): String {
        if (raw.isEmpty()) {
            return raw
        }
        if (raw.length > 10000) {
            return try {
                TextCodec.decode(raw)!!
            } catch (e: Exception) {
                e.printStackTrace()
                raw
            }
        }
        if (decodedCache.size >= maxCacheSize) {
            trimDecodedCache()
        }
        return decodedCache.computeIfAbsent(raw, { k: Any? ->
            try {
                TextCodec.decode(raw)
            } catch (e: Exception) {
                e.printStackTrace()
                raw
            }
        })
    }

    /**
     * The request is rewritten before proceeding, whether or not isEnabled is true. The response
     * is rewritten only when isEnabled is true, the status is successful and a body exists.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val url: String = request.url().toString()

        if (isFilterPath(url)) {
            request = rewriteJsonBody(request)
        }

        val response = chain.proceed(request)
        if (!isEnabled()) {
            return response
        }

        try {
            if (!response.isSuccessful || response.body() == null) {
                return response
            }
            // A read failure returns the response untouched. readBody reads from a copy of the
            // buffer, so the network body stays unconsumed.
            val body: String = try {
                readBody(response)
            } catch (e: IOException) {
                return response
            }

            // Starts as the raw body, so a failed or skipped rewrite still yields a rebuilt
            // response with the original text.
            var replacement = body
            try {
                // The URL checks run in this order and the first match wins; unmatched URLs have
                // the whole body decoded.
                if (isPagePath(url)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        replacement = rewriteJsonFields(body, FilterFields.of("img"))
                    }
                } else if (isChannelsPath(url)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        replacement = rewriteJsonFields(body, FilterFields.of("pic") + FilterFields.of("img"))
                    }
                } else if (isPicUrlPath(url)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        replacement = rewriteJsonFields(body, FilterFields.of("picURL"))
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    replacement = decodeCached(body)
                }
            } catch (ignored: java.lang.Exception) {
            }


            val newBody: okhttp3.ResponseBody = ResponseBody.create(jsonMediaType, replacement)
            // The original response is closed before its builder is reused with the new in-memory
            // body.
            response.close()
            return response.newBuilder().body(newBody).build()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return response
    }

    fun isFilterPath(url: String): Boolean {
        return url.contains(legacyFilterPath) || url.contains(filterPath)
    }

    fun isPagePath(url: String): Boolean {
        return url.contains(pagePath)
    }

    fun isChannelsPath(url: String): Boolean {
        return url.contains(channelsPath)
    }

    fun isPicUrlPath(url: String): Boolean {
        return url.contains(playRecordPath)
    }

    /**
     * Any exception from ThirdPartyInit, including a NullPointerException, counts as not enabled.
     */
    fun isEnabled(): Boolean {
        return try {
            ThirdPartyInit.isInitialized()
        } catch (ignored: NullPointerException) {
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * request(Long.MAX_VALUE) buffers the full body, and reading from a clone of the buffer leaves
     * the source's bytes in place. The charset comes from the content type and defaults to UTF-8.
     */
    fun readBody(response: Response): String {
        val body: ResponseBody = response.body() ?: return ""
        val source: BufferedSource = body.source()
        source.request(Long.MAX_VALUE)
        val buffered: Buffer = source.buffer()
        var charset: Charset = StandardCharsets.UTF_8
        val contentType: MediaType? = body.contentType()
        if (contentType != null) {
            val detected: Charset? = contentType.charset(charset)
            charset = detected ?: StandardCharsets.UTF_8
        }
        return buffered.clone().readString(charset)
    }
}
