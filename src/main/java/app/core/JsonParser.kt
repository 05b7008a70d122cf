package app.core

import com.google.gson.Gson
import com.google.gson.JsonElement

/** Gson, with the tree parser beside it. */
open class JsonParser {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    fun <T> fromJson(json: String?, type: Class<T>): T? = gson.fromJson(json, type)

    fun parse(json: String?): JsonElement = com.google.gson.JsonParser.parseString(json)
}

/** The same, under the name the live page and device page use. */
class JsonConverter : JsonParser()
