/*
 * Drives a VIP purchase screen: it loads goods and pay types, creates a QR-code order, polls for
 * payment and re-creates the order when the code times out. Goods are cached in the shared
 * GoodsCache and pay types in payTypesData, so repeated loads skip the network. updatePayState
 * sets hasAvailablePayType, and createOrder and the poll then use it to choose between fourthApi
 * and thirdApi. createOrder owns three jobs (order, poll, refresh) and cancels all of them before
 * each new order, so only one order flow is live at a time.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zensatro.livestream.iptv.common.bean.OrderInfo
import com.zensatro.livestream.iptv.common.bean.PayRecyclerParam
import com.zensatro.livestream.iptv.common.bean.VipGoodsData
import com.zensatro.livestream.iptv.common.model.bean.PayTypesData
import com.zensatro.livestream.iptv.sport.R
import com.zensatro.livestream.iptv.user.bean.VipQrCodeParam
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SportVipViewModel : BaseViewModel() {

    companion object {
        private const val RENEWAL_VALID_MINS = 5
        private const val RECHARGE_VALID_MINS = 3
    }

    val goodsLiveData = MutableLiveData<List<VipGoodsData>>()
    val orderLiveData = MutableLiveData<OrderInfo?>() //下单结果
    val payStatusLiveData = MutableLiveData<Boolean>() //支付结果
    val payTypesLiveData = MutableLiveData<PayTypesData?>()
    val payPromptLiveData = MutableLiveData<String?>()
    val payWaysLiveData = MutableLiveData<List<PayTypesData.PayWay>>()

    /**
     * Set only on a successful fetch, so a failed load is retried on the next loadPayData call.
     */
    private var payTypesData: PayTypesData? = null
    private var createOrderJob: Job? = null
    private var payResultJob: Job? = null
    private var autoRefreshJob: Job? = null

    /**
     * Last non-empty code given to createOrder; until one is given, retryCreateOrder does nothing
     * because createOrder returns early on empty input.
     */
    private var currentQrCode: String = ""
    var isRenewal = false
        private set

    //是否为充值续费状态
    fun setIsRenewal(value: Boolean) {
        isRenewal = value
    }

    //是否含有可用的支付类型
    var hasAvailablePayType = true
        private set

    /**
     * 获取商品列表信息
     */
    fun loadGoods() {
        // GoodsCache is shared outside this view model, so a list filled by any earlier load is
        // reused without a request.
        if (GoodsCache.getGoodsList().isNotEmpty()) {
            goodsLiveData.value = GoodsCache.getGoodsList()
            return
        }
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.Default) {
                    ApiRegistry.thirdApi.getTyProductList()
                }
                if (response.isSuccess) {
                    response.responseData?.let {
                        // An empty product list shows a toast but leaves the cache and
                        // goodsLiveData unchanged.
                        if (it.products.isNullOrEmpty()) {
                            ToastUtil.show(R.string.sport_vip_goods_empty.getStringRes())
                            return@launch
                        }
                        GoodsCache.getGoodsList().clear()
                        GoodsCache.getGoodsList().addAll(it.products)
                        goodsLiveData.value = GoodsCache.getGoodsList()
                    } ?: ToastUtil.show("data is null")
                } else {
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
     * 获取支付数据信息
     */
    fun loadPayData() {
        // The cached copy still runs both update methods so the prompt, pay ways and
        // hasAvailablePayType are re-emitted for a fresh observer.
        val data = payTypesData
        if (data != null) {
            updatePayState(data)
            updatePayWays(data)
            payTypesLiveData.value = data
            return
        }

        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.Default) {
                    ApiRegistry.thirdApi.getPayTypes()
                }
                if (response.isSuccess) {
                    response.responseData?.let {
                        payTypesData = it
                        updatePayState(it)
                        updatePayWays(it)
                        payTypesLiveData.value = it
                    } ?: run {
                        ToastUtil.show("data is null")
                        payTypesLiveData.value = null
                    }
                } else {
                    ToastUtil.show(response.responseMsg)
                    // Every failure path posts null so observers can end waiting on pay types.
                    payTypesLiveData.value = null
                }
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
     * 轮询查询支付结果
     */
    private fun recyclerPayResult(orderId: String?) {
        if (orderId.isNullOrEmpty()) return
        // Any exception only prints and is not rescheduled, so a thrown error ends polling.
        val handler = CoroutineExceptionHandler { _, e -> e.printStackTrace() }
        val encodeOrderId = UrlEncoderUtils.encode(orderId)
        payResultJob?.cancel()
        payResultJob = viewModelScope.launch(handler) {
            // Each check waits 5 seconds; a non-success reply launches a fresh poll that replaces
            // payResultJob, repeating until success or until createOrder cancels it.
            delay(5000L)
            val response = withContext(Dispatchers.Default) {
                val api = if (hasAvailablePayType) {
                    ApiRegistry.fourthApi
                } else {
                    ApiRegistry.thirdApi
                }
                api.getPayResult(ApiRegistry.toJsonBody(PayRecyclerParam(orderId, encodeOrderId)))
            }
            val data = response.data
            // Payment counts as done only when the call succeeds, data is present and its result
            // equals "success".
            if (response.isSuccess && data != null && "success" == data.result) {
                payStatusLiveData.value = true
            } else {
                recyclerPayResult(orderId)
            }
        }
    }

    fun retryCreateOrder() {
        createOrder(currentQrCode)
    }

    private fun updatePayState(payTypes: PayTypesData?) {
        // A type-2 entry with status 1 makes hasAvailablePayType true, which routes order creation
        // and polling to fourthApi. Example: a type-1 entry with status 1 and prompt A plus a
        // type-2 entry with status 0 give false and prompt A.
        val payType = payTypes?.payTypes?.firstOrNull { it.type == 2 && it.status == 1 }
        //没有类型 2 的可用支付方式时，用类型 1 的提示
       val altPayType =  payTypes?.payTypes?.firstOrNull { it.type == 1 && it.status == 1 }
        hasAvailablePayType = payType != null
        payPromptLiveData.value = payType?.typePrompt ?: altPayType?.typePrompt
    }

    private fun updatePayWays(payTypes: PayTypesData?) {
        // Ways come from the first entry with status 1 of any type, capped at six; null data
        // yields an empty list.
        val payType = payTypes?.payTypes?.firstOrNull { it.status == 1 }
        val payWays = payType?.payWays?.take(6) ?: emptyList()
        payWaysLiveData.value = payWays
    }

    /**
     * 到期后自动刷新二维码
     */
    fun autoRefreshQrCode(qrCode: String) {
        val handler = CoroutineExceptionHandler { _, e -> e.printStackTrace() }
        autoRefreshJob = viewModelScope.launch(handler) {
            // The minute count comes from select over the two constants, with 3 if it yields null;
            // 5 minutes gives 5 * 60 * 1000 = 300000 ms.
            val timerMins = isRenewal.select(RENEWAL_VALID_MINS, RECHARGE_VALID_MINS) ?: 3
            delay(timerMins * 60 * 1000L)
            // This re-creates the order with the same code, which cancels the current poll and
            // starts a new timer.
            createOrder(qrCode)
        }
    }

    /**
     * 创建订单
     */
    fun createOrder(qrCode: String?) {
        if (qrCode.isNullOrEmpty()) return

        currentQrCode = qrCode
        showLoading()
        // Cancelling the order, poll and refresh jobs here keeps a stale order from posting
        // results or refreshing over the new one.
        createOrderJob?.cancel()
        payResultJob?.cancel()
        autoRefreshJob?.cancel()

        // The handler runs outside the failed coroutine, so it launches onOrderFailed on Main to
        // touch LiveData.
        val handler = CoroutineExceptionHandler { _, e ->
            e.printStackTrace()
            viewModelScope.launch(Dispatchers.Main) {
                onOrderFailed()
            }
        }
        createOrderJob = viewModelScope.launch(handler) {
            // A second call within this second cancels the first job before any request is sent.
            delay(1000L)
            val deviceCode = UrlEncoderUtils.encode(qrCode)
            val param = VipQrCodeParam(qrCode, deviceCode, 0, "sport")
            val response = withContext(Dispatchers.IO) {
                when {
                    // Renewal takes precedence over the pay-type check and sends payWay 5 in place
                    // of the default 0.
                    isRenewal -> {
                        ApiRegistry.thirdApi.createCoolsOrder(
                            ApiRegistry.toJsonBody(param.copy(payWay = 5))
                        )
                    }
                    hasAvailablePayType -> {
                        ApiRegistry.fourthApi.createPayQrCode(ApiRegistry.toJsonBody(param))
                    }
                    else -> {
                        ApiRegistry.thirdApi.createPayQrCode(ApiRegistry.toJsonBody(param))
                    }
                }
            }
            if (response.isSuccess) {
                val data = response.data
                if (data != null) {
                    orderLiveData.value = data
                    // Polling and the expiry timer start only after an order is returned; failures
                    // start neither.
                    recyclerPayResult(data.orderId)
                    autoRefreshQrCode(qrCode)
                } else {
                    onOrderFailed()
                }
            } else {
                onOrderFailed()
            }
            clearToast()
        }
    }

    private fun onOrderFailed() {
        clearToast()
        // Posting null tells observers that this order attempt failed.
        orderLiveData.value = null
        ToastUtil.show(R.string.sport_vip_create_order_fail.getStringRes())
    }
}
