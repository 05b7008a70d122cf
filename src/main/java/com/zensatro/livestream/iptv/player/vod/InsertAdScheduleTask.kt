/*
 * Shows an insert ad on the activity again and again until the user becomes VIP, trial mode
 * starts, the interval is not positive, or an exception ends the task.
 */
package com.zensatro.livestream.iptv.player.vod

import app.core.AppLogger
import app.core.AppState
import com.zensatro.livestream.iptv.common.model.bean.AdItemConfigBean
import kotlinx.coroutines.delay

suspend fun runInsertAdSchedule(
    firstDelaySeconds: Int,
    activity: VodActivity,
    bean: AdItemConfigBean,
    position: Int,
    interval: Int
) {
    try {
        // 首次展示等待
        if (firstDelaySeconds > 0) {
            AppLogger.info("InsertAd: 等待${firstDelaySeconds}秒后开始展示")
            // Seconds become milliseconds as a Long, so 5 waits 5000 ms; zero or a negative value
            // skips the first wait.
            delay(firstDelaySeconds * 1000L)
        }
        // 循环展示广告
        while (true) {
            // VIP and trial mode are rechecked before every showing, so either one ends the loop.
            if (AppState.isVip()) {
                AppLogger.info("InsertAd: 用户已成为会员，停止广告任务")
                break
            }
            if (activity.isTrialMode()) {
                AppLogger.info("InsertAd: 进入试看模式，停止广告任务")
                break
            }
            activity.showInsertAd(bean, position)
            // An interval of 0 shows the ad once; an interval of 30 shows it, waits 30000 ms, then
            // runs the VIP and trial checks again.
            if (interval <= 0) {
                AppLogger.info("InsertAd: 间隔时间为0，只展示一次后停止")
                break
            } else {
                AppLogger.info("InsertAd: 等待${interval}秒后展示下一次")
                delay(interval * 1000L)
            }
        }
    } catch (e: Exception) {
        // Cancelling the calling coroutine makes delay throw; that exception is caught here too,
        // only logged, and ends the task.
        AppLogger.info("InsertAd: 定时任务异常, ${e.message}")
    }
}
