/*
 * Backs a VIP purchase screen: it loads products and payment types, creates a payment order/QR
 * code, polls for the payment result and periodically re-creates the order. Each result is
 * published through its MutableLiveData fields for the UI to observe. createOrder is the hub. It
 * cancels any running refresh, poll and auto-refresh jobs, then on success starts a new result
 * poll and a new auto-refresh timer. The flags isQrCodeMode and isPayTypeAvailable, the latter set
 * while loading pay types, decide which API object and endpoint each order and poll request uses.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zensatro.livestream.iptv.common.bean.OrderInfo
import com.zensatro.livestream.iptv.common.bean.PayRecyclerParam
import com.zensatro.livestream.iptv.common.bean.PayResult
import com.zensatro.livestream.iptv.common.bean.VipGoodsData
import com.zensatro.livestream.iptv.common.model.bean.PayTypesData
import com.zensatro.livestream.iptv.network.kt.ApiCodeResponse
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.bean.VipQrCodeParam
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VipViewModel : BaseViewModel() {

    val goodsLiveData: MutableLiveData<List<VipGoodsData>> = MutableLiveData()
    val orderLiveData: MutableLiveData<OrderInfo> = MutableLiveData()
    val payResultLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val payTypesLiveData: MutableLiveData<PayTypesData> = MutableLiveData()
    val payPromptLiveData: MutableLiveData<String> = MutableLiveData()
    val payWaysLiveData: MutableLiveData<List<PayTypesData.PayWay>> = MutableLiveData()

    /**
     * 刷新
     */
    private var mRefreshJob: Job? = null

    /**
     * 查询支付结果
     */
    private var mPayResultJob: Job? = null

    /**
     * 自动刷新二维码
     */
    private var mAutoRefreshQrCodeJob: Job? = null

    /**
     * Pay types from the first successful load, so later loadPayData calls republish them without
     * a network request.
     */
    private var mPayTypesData: PayTypesData? = null
    /**
     * Chooses the createCoolsOrder endpoint in createOrder and is passed to select for the
     * auto-refresh delay.
     */
    var isQrCodeMode: Boolean = false
    /**
     * Last non-empty sign accepted by createOrder, reused by refreshQrCode. It stays empty until
     * an order has been requested.
     */
    private var currentSign: String = ""
    /**
     * True only when a type 2 entry with status 1 exists. When true, orders and polls go to
     * fourthApi; otherwise they go to thirdApi, unless QR-code mode takes precedence for orders.
     */
    private var isPayTypeAvailable: Boolean = true

    fun getIsPayTypeAvailable(): Boolean {
        return isPayTypeAvailable
    }

    fun loadGoods() {
        // GoodsCache is filled only by a successful, non-empty response, so after that first load
        // this branch always returns and the list is never fetched again.
        if (GoodsCache.goods.isNotEmpty()) {
            goodsLiveData.value = GoodsCache.goods
            return
        }
        viewModelScope.launch {
            try {
                val response =
                    withContext(Dispatchers.IO) { ApiRegistry.thirdApi.getProductList() }
                if (response.isSuccess) {
                    if (response.responseData != null) {
                        val products = response.responseData!!.products
                        if (products.isNullOrEmpty()) {
                            ToastUtil.show("goods null")
                            return@launch
                        }
                        GoodsCache.goods.addAll(products)
                        goodsLiveData.value = GoodsCache.goods
                    } else {
                        ToastUtil.show("data is null")
                    }
                } else {
                    response.responseCode
                    ToastUtil.show(response.responseMsg)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    ToastUtil.show(e.message)
                }
            }
        }
    }

    /**
     * Republishes the pay types from memory if they are already loaded; otherwise it fetches them
     * once.
     */
    fun loadPayData() {
        if (mPayTypesData != null) {
            checkPayTypeStatus(mPayTypesData)
            updatePayTypes(mPayTypesData)
            payTypesLiveData.value = mPayTypesData
            return
        }
        viewModelScope.launch {
            try {
                val response =
                    withContext(Dispatchers.IO) { ApiRegistry.thirdApi.getPayTypes() }
                if (response.isSuccess) {
                    if (response.responseData != null) {
                        mPayTypesData = response.responseData
                        checkPayTypeStatus(mPayTypesData)
                        updatePayTypes(mPayTypesData)
                        payTypesLiveData.value = mPayTypesData
                        return@launch
                    }
                    ToastUtil.show("data is null")
                } else {
                    response.responseCode
                    ToastUtil.show(response.responseMsg)
                }
                // Reached on a failed or empty response, so observers receive null instead of
                // waiting indefinitely.
                payTypesLiveData.value = null
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    ToastUtil.show(e.message)
                    payTypesLiveData.value = null
                }
            }
        }
    }
    
    /**
     * 检查支付方式状态
     */
    private fun checkPayTypeStatus(payTypesData: PayTypesData?) {
        // A type 2 entry's prompt is preferred. The type 1 prompt is used only when no active type
        // 2 entry exists, and null is posted when neither exists.
        val payType2 = payTypesData?.payTypes?.firstOrNull { it.type == 2 && it.status == 1 }
        val payType1 = payTypesData?.payTypes?.firstOrNull { it.type == 1 && it.status == 1 }
        isPayTypeAvailable = payType2 != null
        payPromptLiveData.value = payType2?.typePrompt ?: payType1?.typePrompt
    }

    private fun updatePayTypes(payTypesData: PayTypesData?) {
        // Uses the first active pay type of any type and caps its pay ways at six. For example, 8
        // ways yield the first 6, and no active type yields an empty list.
        val payType = payTypesData?.payTypes?.firstOrNull { it.status == 1 }
        val payways = payType?.payWays?.take(6) ?: emptyList()
        payWaysLiveData.value = payways
    }

    /**
     * 查询支付结果
     *
     * @param orderId 订单id
     */
    fun recyclerPayResult(orderId: String?) {
        // Null or empty ids start no polling.
        if ((orderId == null) || (orderId.isEmpty())) {
            return
        }
        val encodeOrderId = UrlEncoderUtils.encode(orderId)
        // Cancelling the previous poll keeps at most one result query running.
        if (mPayResultJob != null) {
            mPayResultJob!!.cancel()
        }
        mPayResultJob = viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }) {
            // Every query waits 5 seconds first, so the interval between attempts is at least 5
            // seconds.
            delay(5 * 1000L)
            val response: ApiCodeResponse<PayResult> = withContext(Dispatchers.IO) {
                if (isPayTypeAvailable) {
                    ApiRegistry.fourthApi.getPayResult(
                        ApiRegistry.toJsonBody(
                            PayRecyclerParam(orderId, encodeOrderId)
                        )
                    )
                } else {
                    ApiRegistry.thirdApi.getPayResult(
                        ApiRegistry.toJsonBody(
                            PayRecyclerParam(orderId, encodeOrderId)
                        )
                    )
                }
            }
            if (response.isSuccess && response.data != null) {
                val result: PayResult = response.data!!
                if ("success" == result.result) {
                    payResultLiveData.value = java.lang.Boolean.TRUE
                    return@launch
                }
                // Calling itself again launches a fresh delayed query. Polling repeats until the
                // result is "success", createOrder cancels it, or an exception reaches the
                // handler, which only prints it and stops the loop.
                recyclerPayResult(orderId)
            } else {
                recyclerPayResult(orderId)
            }
        }
    }

    /**
     * Same as createOrder. The returned value is Unit.
     */
    fun loadOrder(sign: String?) = createOrder(sign)

    fun refreshQrCode() {
        // Does nothing before a first order, because createOrder ignores the empty initial sign.
        createOrder(currentSign)
    }

    /**
     * 自动刷新二维码
     */
    private fun autoRefreshQrCode(sign: String) {
        mAutoRefreshQrCodeJob = viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }) {
            // The value is used as minutes. For example, 5 gives 5 × 60 × 1000 = 300000 ms; if
            // select returns null, the fallback 3 gives 180000 ms.
            val delayTime: Int = select(isQrCodeMode, 5, 3) ?: 3
            delay(delayTime * 60 * 1000L)
            // createOrder cancels this job and schedules a new one after success, so the refresh
            // cycle continues while orders succeed.
            createOrder(sign)
        }
    }

    /**
     * Posting null tells observers that no order is available.
     */
    private fun onOrderFailed() {
        clearToast()
        orderLiveData.value = null
        ToastUtil.show(getStringRes(R.string.create_order_fail))
    }

    /**
     * 创建订单
     */
    fun createOrder(sign: String?) {
        // Null or empty signs leave all current jobs and currentSign unchanged.
        if ((sign == null) || (sign.isEmpty())) {
            return
        }
        currentSign = sign
        clearMessage()
        // All three jobs are cancelled so an old poll or timer cannot act on an order that is
        // being replaced.
        if (mRefreshJob != null) {
            mRefreshJob!!.cancel()
        }
        if (mPayResultJob != null) {
            mPayResultJob?.cancel()
        }
        if (mAutoRefreshQrCodeJob != null) {
            mAutoRefreshQrCodeJob?.cancel()
        }
        mRefreshJob =
            viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
                exception.printStackTrace()
                // The handler is not guaranteed to run on the main thread, so LiveData is updated
                // via a new coroutine on Main.
                viewModelScope.launch(Dispatchers.Main) {
                    onOrderFailed()
                }
            }) {
                // The one-second delay means rapid repeated calls cancel each other before any
                // request is sent, leaving only the last call to reach the server.
                delay(1000L)
                val encodeSign = UrlEncoderUtils.encode(sign)
                val response: ApiCodeResponse<OrderInfo> = withContext(Dispatchers.Default) {
                    // QR-code mode is checked first and adds a third argument, 5, to the
                    // parameters. Otherwise the API object follows isPayTypeAvailable.
                    if (isQrCodeMode) {
                        ApiRegistry.thirdApi.createCoolsOrder(
                            ApiRegistry.toJsonBody(
                                VipQrCodeParam(sign, encodeSign, 5)
                            )
                        )
                    } else if (isPayTypeAvailable) {
                        ApiRegistry.fourthApi.createPayQrCode(
                            ApiRegistry.toJsonBody(
                                VipQrCodeParam(sign, encodeSign)
                            )
                        )
                    } else {
                        ApiRegistry.thirdApi.createPayQrCode(
                            ApiRegistry.toJsonBody(
                                VipQrCodeParam(sign, encodeSign)
                            )
                        )
                    }
                }
                if (response.isSuccess) {
                    if (response.data != null) {
                        orderLiveData.value = response.data!!
                        // Polling and the auto-refresh timer start only after the order has been
                        // posted, and both use the new orderId and the same sign.
                        recyclerPayResult(response.data!!.orderId)
                        autoRefreshQrCode(sign)
                    } else {
                        onOrderFailed()
                    }
                } else {
                    onOrderFailed()
                }
                // Runs after both the success and the failure branches, but not when an exception
                // skips to the handler.
                clearToast()
            }
    }
}
