/*
 * Limits trial viewing per calendar day to three starts and 300000 ms of watch time, stored in
 * KvStore. checkTrialAvailable zeroes the count and total time when the stored date differs from
 * today, so every check also rolls the day over. startTrial runs that check, then increments the
 * count, records the start time and resets the total. Callers store played time through
 * setTotalWatchTime, which isTrialLimitReached and getRemainingTime read back.
 */
package app.core

import android.util.Base64
import java.util.Calendar

/**
 * TrialViewManager
 *
 * 试看管理器工具。管理试看次数和试看时长。
 */
object TrialViewManager {

    /**
     * 检查试看是否可用
     * @return Pair<Boolean, String> - first: 是否可用, second: 提示信息
     */
    fun checkTrialAvailable(): Pair<Boolean, String> {
        val today = getTodayDate()
        val savedDate = KvStore.decodeString("trial_view_date")

        // 如果是新的一天，重置计数
        if (savedDate != today) {
            // A missing saved date, as on first use, also counts as a new day.
            resetTrial()
            KvStore.encode("trial_view_date", today)
        }

        val count = KvStore.decodeInt("trial_view_count")!!
        // With count 2 a start is still allowed and leaves the count at 3, after which this
        // returns false.
        return if (count >= 3) {
            Pair(false, "今日试看次数已用完，请明天再试或开通会员继续观看")
        } else {
            Pair(true, "")
        }
    }

    /**
     * 启动试看（增加计数，记录开始时间）
     */
    fun startTrial(): Boolean {
        val (available, _) = checkTrialAvailable()
        if (!available) {
            return false
        }

        // 增加计数
        val count = KvStore.decodeInt("trial_view_count")
        KvStore.encode("trial_view_count", (count + 1))

        // 记录开始时间
        val startTime = System.currentTimeMillis()
        // The accumulated time is zeroed right after, so the time limit applies to each trial, not
        // to the whole day.
        KvStore.encode("trial_view_start_time", startTime)

        // 重置累计时长
        KvStore.encode("trial_view_total_time", 0L)

        return true
    }

    /**
     * 获取剩余可看次数
     */
    fun getRemainingCount(): Int {
        val (available, _) = checkTrialAvailable()
        if (!available) return 0

        val count = KvStore.decodeInt("trial_view_count")!!
        // For example, count 1 gives 2 remaining; once count reaches 3, the check above already
        // returns 0.
        return 3 - count
    }

    /**
     * 获取累计观看时长（毫秒）
     */
    fun getTotalWatchTime(): Long {
        return KvStore.decodeLong("trial_view_total_time")
    }

    /**
     * 获取剩余可看时长（毫秒）
     */
    fun getRemainingTime(): Long {
        val totalTime = getTotalWatchTime()
        // For example, 120000 ms watched leaves 180000; anything past 300000 yields 0.
        val remainingTime = 300000L - totalTime
        return remainingTime.coerceAtLeast(0L)
    }

    /**
     * 设置累计观看时长
     */
    fun setTotalWatchTime(time: Long) {
        KvStore.encode("trial_view_total_time", time)
    }

    /**
     * 清除开始时间
     */
    fun clearStartTime() {
        KvStore.removeKey("trial_view_start_time")
    }

    /**
     * 检查是否已达到试看时长限制
     */
    fun isTrialLimitReached(): Boolean {
        val totalTime = getTotalWatchTime()
        return totalTime >= 300000L
    }

    /**
     * 重置试看次数和时长
     */
    fun resetTrial() {
        // The stored date is left alone here; checkTrialAvailable writes it after calling this.
        KvStore.encode("trial_view_count", 0)
        KvStore.encode("trial_view_total_time", 0L)
    }

    /**
     * 获取今天的日期字符串（格式: yyyy-MM-dd）
     */
    fun getTodayDate(): String {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar months are zero-based, hence the plus one; zero padding keeps the string stable
        // for the date equality check.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return String.format("%04d-%02d-%02d", year, month, day)
    }

    /**
     * 判断是否为试看URL
     */
    fun isTrialUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        // 检查URL是否包含 /4000/ 或者 url= 参数经 Base64 解码后包含 /4000/
        if (url.contains("/4000/", ignoreCase = true)) {
            return true
        }
        // 如果URL包含 enc=base64 和 url=，尝试解码后判断
        if (url.contains("enc=base64") && url.contains("url=")) {
            // Fallback path: the url= value up to the next & is Base64-decoded and searched for
            // /4000/. A bad encoding throws, is caught and falls through to false.
            try {
                val regex = "url=([^&]+)".toRegex()
                val matchResult = regex.find(url)
                if (matchResult != null) {
                    val base64Url = matchResult.groupValues[1]
                    val decodedUrl = String(Base64.decode(base64Url, Base64.NO_WRAP))
                    return decodedUrl.contains("/4000/", ignoreCase = true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    // the player page's names of the members above
    fun checkTrialPermission() = checkTrialAvailable()

    /**
     * This member and the ones below forward unchanged to their counterparts above.
     */
    fun is4kUrl(url: String?) = isTrialUrl(url)

    fun stopTrial() = clearStartTime()

    fun updatePlayedTime(playedTime: Long) = setTotalWatchTime(playedTime)

    fun isTrialEnded() = isTrialLimitReached()
}
