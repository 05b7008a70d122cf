package app.core

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatter {

    @JvmStatic
    fun format(pattern: String, millis: Long): String = SimpleDateFormat(pattern, Locale.getDefault()).format(millis)

    @JvmStatic
    fun formatDate(millis: Long): String = format("yyyy-MM-dd", millis)

    /** The time in milliseconds of a date text, or 0 when it does not match the pattern. */
    @JvmStatic
    fun parse(text: String?, pattern: String): Long =
        runCatching { SimpleDateFormat(pattern, Locale.getDefault()).parse(text.orEmpty())!!.time }.getOrDefault(0L)

    @JvmStatic
    fun isToday(millis: Long): Boolean = DateUtils.isToday(millis)
}
