package com.zensatro.livestream.iptv.live

import app.core.AppExecutors
import com.evvidor.newtv.liveplugin.HelperAgent
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zensatro.livestream.iptv.common.event.ContentEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Today's programme guide of the channels, from the live plugin (HelperAgent.getEpg), kept per
 * channel for the day it was loaded.
 */
object PlayBillManager {
    private class Day(val date: String, val programs: List<ContentEntity>)

    private val cache = ConcurrentHashMap<String, Day>()

    @JvmStatic
    fun getInstance() = this

    fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /** The cached guide of the channel; an earlier day's only when anyDay. */
    fun getCachedPrograms(channelId: String?, anyDay: Boolean): List<ContentEntity>? {
        val day = cache[channelId ?: return null] ?: return null
        return if (anyDay || day.date == today()) day.programs else null
    }

    /** Loads today's guide off the main thread; done gets it (null when it can't be had) there. */
    fun loadPrograms(channelId: String?, done: (String?, List<ContentEntity>?) -> Unit) {
        AppExecutors.get().execute {
            val date = today()
            val programs = channelId?.let { HelperAgent.getEpg(it, date) }?.let { json ->
                runCatching {
                    Gson().fromJson(json, JsonObject::class.java).getAsJsonArray("list")
                        ?.map { Gson().fromJson(it, ContentEntity::class.java) }
                }.getOrNull()
            }
            if (channelId != null && programs != null) cache[channelId] = Day(date, programs)
            done(channelId, programs)
        }
    }

    /** The titles from the programme on now on. */
    fun getProgramTitles(programs: List<ContentEntity>): List<String> {
        val now = System.currentTimeMillis()
        return programs.filter { it.endTime > now }.map { it.title }
    }
}
