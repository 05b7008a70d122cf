/*
 * Sends analytics events for the points screens through Analytics2.onEvent, building a
 * string-to-string parameter map for each event. The methods share no state and can be called in
 * any order. report is an alias for trackExchangeClick.
 */
package com.zensatro.livestream.iptv.user.exchange

import com.zensatro.livestream.iptv.common.bean.JfExchangeDetail
import app.core.Analytics2
import app.core.select
import app.core.selectOrDefault

import java.util.HashMap

class JfTrackingReporter {
    companion object {
        // 积分按钮点击上报
        fun trackPointsButtonClick(sourceParam: String?) {
            // A null sourceParam sends no event at all.
            sourceParam?.let {
                val buttonName = HashMap<String, String>()
                buttonName["points_button"] = it
                Analytics2.onEvent("points_click", buttonName)
            }
        }

        /**
         * "exchange_status": "兑换成功"; // 该兑换是否成功
         * "exchange_time": 30
         */
        fun trackExchangeClick(
            exchange: JfExchangeDetail,
            isSuccess: Boolean
        ) {
            val paramsMap = HashMap<String, String>()
            // The duration is stored as text; for example, a duration of 30 is sent as "30".
            paramsMap["exchange_time"] = exchange.duration.toString()
            // The status is one of two fixed labels, chosen by isSuccess.
            val status = selectOrDefault(isSuccess, "兑换成功", "兑换失败")
            paramsMap["exchange_status"] = status
            Analytics2.onEvent("exchange_click", paramsMap)
        }

        fun report(exchange: JfExchangeDetail, isSuccess: Boolean) = trackExchangeClick(exchange, isSuccess)

        // 积分任务点击上报
        fun trackTaskClick(taskName: String?) {
            // Unlike trackPointsButtonClick, a null taskName is still reported, as an empty
            // string.
            Analytics2.onEvent("points_task_click", hashMapOf("task_name" to taskName.orEmpty()))
        }

        /**
         * "points_source": "积分兑换弹窗"; // 积分兑换弹窗:我的页面；// 跳转来源
         * "points_page_name": "积分兑换页面";
         */
        fun trackPointsPage(
            isExchangePage: Boolean,
            mName: String
        ) {
            val paramsMap = HashMap<String, String>()
            val sourceName = select(isExchangePage, "积分兑换弹窗", "我的页面")
            // select can return null here, which is stored as an empty string so the map holds
            // only non-null values.
            paramsMap["points_source"] = sourceName ?: ""
            paramsMap["points_page_name"] = mName
            Analytics2.onEvent("points_page", paramsMap)
        }
    }
}
