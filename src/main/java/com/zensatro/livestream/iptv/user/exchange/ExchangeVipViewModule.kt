/*
 * Backs the points screens. Each load or exchange call launches a coroutine in viewModelScope and
 * runs one ApiRegistry request on Dispatchers.IO. It then publishes the outcome through one of the
 * SafeMutableLiveData fields that the pages observe. The exchange flow reports its outcome to
 * JfTrackingReporter and writes either a message or a success flag, while the list loaders write
 * the task, exchange and detail lists. The short functions near the end expose the same fields and
 * loads under other names, so several names share one LiveData instance.
 */
package com.zensatro.livestream.iptv.user.exchange

import androidx.lifecycle.viewModelScope
import com.zensatro.livestream.iptv.common.bean.JfDetailBean
import com.zensatro.livestream.iptv.common.bean.JfExchangeDetail
import com.zensatro.livestream.iptv.common.bean.JfExchangeVipParam
import com.zensatro.livestream.iptv.common.bean.JfTaskDetail
import com.zensatro.livestream.iptv.common.bean.LeftMenuData
import app.core.ApiRegistry
import app.core.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.SafeMutableLiveData

/**
 * Lets callers use the ViewModel spelling; both names denote the same class.
 */
typealias ExchangeVipViewModel = ExchangeVipViewModule

class ExchangeVipViewModule : BaseViewModel() {

    /**
     * Only ever set to true, after a successful exchange with non-null data; also returned by
     * topOverstep and tabFocusEvent.
     */
    val exchangeSuccess = SafeMutableLiveData<Boolean>()
    /**
     * Carries exchange feedback: an empty string on success, otherwise the server message, the
     * exception message or a fixed fallback text.
     */
    val message = SafeMutableLiveData<String>()
    val taskList = SafeMutableLiveData<List<JfTaskDetail>>()
    val exchangeList = SafeMutableLiveData<List<JfExchangeDetail>>()
    val detailList = SafeMutableLiveData<List<JfDetailBean>>()

    /**
     * 兑换vip
     */
    fun exchangeVip(bean: JfExchangeDetail) {
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiRegistry.mainLegacyApi.exchangeVip(
                        ApiRegistry.toJsonBody(
                            JfExchangeVipParam(bean.id)
                        )
                    )
                }
                // A successful response still counts as a failure when its data is null, and is
                // tracked as one.
                if (response.isSuccess) {
                    val data = response.responseData
                    if (data != null) {
                        // Cleared before exchangeSuccess is set, so on success observers of
                        // message get an empty text rather than a previous error.
                        message.setOrPost("")
                        exchangeSuccess.setOrPost(true)
                        JfTrackingReporter.report(bean, true)
                    } else {
                        JfTrackingReporter.report(bean, false)
                        message.setOrPost("data is null")
                    }
                } else {
                    val code = response.responseCode
                    val msg = response.responseMsg
                    JfTrackingReporter.report(bean, false)
                    // A null server message falls back to the fixed retry text; the catch block
                    // below uses the same fallback for exceptions without a message.
                    message.setOrPost(msg ?: "兑换失败，请重试")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    val msg = e.message
                    JfTrackingReporter.report(bean, false)
                    message.setOrPost(msg ?: "兑换失败，请重试")
                }
            }
        }
    }

    /**
     * jf 任务
     */
    fun getJfTask() {
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiRegistry.altLegacyApi.jfTaskList()
                }
                if (response.isSuccess) {
                    // Null data returns early and leaves taskList holding its previous value, as a
                    // failed response or an exception also does.
                    val data = response.responseData ?: return@launch
                    // Only tasks not yet complete are published; for example, three tasks with one
                    // complete yield two entries.
                    taskList.setOrPost(data.filter {
                        !it.isComplete
                    })
                } else {
                    val code = response.responseCode
                    val msg = response.responseMsg
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    val msg = e.message
                }
            }
        }
    }

    /**
     * jf 明细
     */
    fun loadJfDetailList() {
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiRegistry.altLegacyApi.jfDetailList(Int.MAX_VALUE, 1)
                }
                if (response.isSuccess) {
                    // Unlike the other loaders, each outcome here publishes a list, using an empty
                    // one for null data, a failed response or an exception, so the detail page is
                    // cleared rather than left stale.
                    detailList.setOrPost(response.responseData ?: emptyList())
                } else {
                    val code = response.responseCode
                    val msg = response.responseMsg
                    detailList.setOrPost(emptyList())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    val msg = e.message
                    detailList.setOrPost(emptyList())
                }
            }
        }
    }

    /**
     * jf 兑换列表
     */
    fun loadJfExchangeList() {
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiRegistry.altLegacyApi.jfExchangeList()
                }
                if (response.isSuccess) {
                    // The elvis return skips publishing when data is null, keeping the previous
                    // exchange list.
                    exchangeList.setOrPost(response.responseData ?: return@launch)
                } else {
                    val code = response.responseCode
                    val msg = response.responseMsg
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    val msg = e.message
                }
            }
        }
    }

    // The forms the points pages call. Reaching a page's top edge, like a finished exchange, hands
    // the focus back to the menu (exchangeSuccess).
    fun exchangeResult() = message

    /**
     * Returns the LiveData field, not a fresh list; the property and this function share the name
     * exchangeList.
     */
    fun exchangeList() = exchangeList

    fun exchange(bean: JfExchangeDetail) = exchangeVip(bean)

    fun loadExchangeList() = loadJfExchangeList()

    fun jfTasks() = taskList

    fun loadTasks() = getJfTask()

    /**
     * topOverstep and tabFocusEvent both return exchangeSuccess, so observers of either name see
     * the same updates.
     */
    fun topOverstep() = exchangeSuccess

    fun tabFocusEvent() = exchangeSuccess

    /**
     * Builds a new list on each call with indices 0 to 2; only the first entry passes true as its
     * third argument.
     */
    fun buildLeftMenu(): ArrayList<LeftMenuData> {
        return arrayListOf<LeftMenuData>().apply {
            add(LeftMenuData("获得积分", 0, true))
            add(LeftMenuData("积分兑会员", 1, false))
            add(LeftMenuData("积分明细", 2, false))
        }
    }
}
