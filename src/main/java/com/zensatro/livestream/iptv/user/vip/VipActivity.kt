/*
 * Shows the membership purchase screen: a goods list, a QR code for paying for the focused goods,
 * up to six pay ways, and the user's login and membership state. bindViews ties goods focus to
 * viewModel.loadOrder, and requestData asks for goods and pay data. The results come back through
 * the LiveData handlers in observeLiveData, which fill the list, draw the QR code, show pay ways
 * and close the screen once a pay result arrives. The order and pay flags, the goods and orderId
 * kept here are sent in a quit event from onDestroy.
 */
package com.zensatro.livestream.iptv.user.vip

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import com.ralredor.scale.ScaleImageView
import com.ralredor.scale.ScaleTextView
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.common.bean.VipGoodsData
import com.zensatro.livestream.iptv.common.loading.PagLoadingView
import com.zensatro.livestream.iptv.common.model.bean.PayTypesData
import com.zensatro.livestream.iptv.user.R
import app.core.Analytics2
import app.core.HistoryAdapter
import app.core.HomeLogoutReporter
import app.core.MemberState
import app.core.VipGoodsPresenter
import app.core.VipViewModel
import app.core.showOrHide
import app.core.AppState
import app.core.ContextCompatHelper
import app.core.ToastUtil
import app.core.DimenHelper
import app.core.getStringRes
import app.core.select
import app.core.emptyBindingCallback
import app.core.viewBinding
import app.core.AuthManager
import app.core.QrCodeEncoder
import app.core.AdapterWrapper
import java.util.HashMap
import androidx.lifecycle.ViewModelLazy

class VipActivity : BaseKtActivity(R.layout.activity_vip) {

    private val fromResourceName: String by lazy { intent?.getStringExtra("resource_name") ?: "" }
    private val fromResourceId: String by lazy { intent?.getStringExtra("resource_id") ?: "" }
    private val fromSource: String by lazy { intent?.getStringExtra("from") ?: "" }
    private val binding by viewBinding(emptyBindingCallback(), ViewBindingFactory())

    override fun loadingViewToToggle(): PagLoadingView {
        return binding.loadView
    }

    override fun viewModelToObserve(): VipViewModel {
        return viewModel
    }

    /**
     * Scoped to this activity's store and built with the default factory and the default extras,
     * because CreationExtrasProvider gets null.
     */
    private val viewModel: VipViewModel by ViewModelLazy(
        VipViewModel::class,
        ViewModelStoreProvider(this),
        DefaultViewModelFactoryProvider(this),
        CreationExtrasProvider(null, this)
    )

    private var adapter: HistoryAdapter? = null
    /**
     * Set by the order and pay-result observers, and read by reportQuitEvent.
     */
    private var orderSuccess: Boolean = false
    private var paySuccess: Boolean = false
    private var goods: VipGoodsData? = null
    /**
     * Id of the latest order; set back to empty when an order comes back null.
     */
    private var orderId: String? = ""
    private var statusMessage = ""
    /**
     * Lets onResume skip the first resume, which follows bindViews; later resumes, such as a
     * return from login, refresh the login state.
     */
    private var isFirstResume = true

    override fun bindViews() {
        binding.goodsList.verticalSpacing = DimenHelper.getInstance().scaleSize(26)
        val presenter = VipGoodsPresenter().apply {
            // Each goods item that gains focus becomes the selected goods, its old QR code is
            // cleared, and a new order is requested for its pCode.
            setFocusChangeListener { _, item, hasFocus ->
                if (hasFocus) {
                    goods = item as VipGoodsData
                    binding.qrCodeImage.setImageResource(0)
                    viewModel.loadOrder(goods?.pCode)
                }
            }
        }
        adapter = HistoryAdapter(presenter)
        // Directions 0 and 2 restore the default pay type; returning true reports the event as
        // handled for every direction.
        binding.goodsList.setOverstepBorderListener { _, _, direction ->
            when (direction) {
                0, 2 -> { selectDefaultPayType() }
                else -> {}
            }
            true
        }
        binding.goodsList.adapter = AdapterWrapper(adapter)
        // Runs before refreshLoginInfo, which reads the AppState start and end times.
        AppState.init()
        refreshLoginInfo()
        selectDefaultPayType()
    }

    private fun refreshLoginInfo() {
        if (!AuthManager.instance.isLoggedIn()) {
            binding.userNameText.text = getStringRes(R.string.no_login)
            binding.vipDescText.text = getStringRes(R.string.user_info_login_sendvip)
        } else {
            binding.vipDescText.text = MemberState.remainDaysText()
            binding.userNameText.text = AuthManager.instance.nickname()

            // Treated as seconds by the division below; for example, 2,592,000 gives 30.0 days,
            // which is at most 365, so the text turns white_60.
            val diffTime = AppState.endTime() - AppState.startTime()
            if (diffTime >= 0) {
                // When the start time is 0 or less, the color is left unchanged.
                if (AppState.startTime() > 0) {
                    val expireLeftDays = diffTime * 1.0f / (60 * 60 * 24)
                    // More than 365 days left keeps the default text color.
                    if (expireLeftDays > 365) {
                        return
                    }
                    binding.vipDescText.setTextColor(ContextCompatHelper.getColor(this, R.color.white_60))
                }
            } else {
                // A negative difference, with the end before the start, shows the text in orange.
                binding.vipDescText.setTextColor(Color.parseColor("#FFBD8D"))
            }
        }
    }

    override fun requestData() {
        viewModel.loadGoods()
        viewModel.loadPayData()
    }

    override fun observeLiveData() {
        viewModel.goodsLiveData.observe(this) { list ->
            if (list.isNullOrEmpty()) {
                return@observe
            }
            adapter?.setItems(list)
            if (AuthManager.instance.isLoggedIn()) {
                binding.goodsList.requestFocus()
                binding.noLoginView.showOrHide(false)
            } else {
                showNoLoginView()
            }
        }
        viewModel.orderLiveData.observe(this) {
            // A null order shows the error image and resets orderSuccess and orderId, so the quit
            // event reports a failed order with no id.
            if (it == null) {
                binding.qrCodeImage.setImageResource(R.drawable.ic_common_qr_code_load_error)
                statusMessage = "orderInfo is null time=" + System.currentTimeMillis()
                orderSuccess = false
                orderId = ""
                return@observe
            }
            orderSuccess = true
            // isQrCodeMode picks the string to encode, through select, from the order's data and
            // url.
            val imgData = (viewModel.isQrCodeMode).select(it.data, it.url)
            binding.qrCodeImage.setImageBitmap(QrCodeEncoder.encode(imgData))
            orderId = it.orderId
        }
        // Any emission counts as paid: AppState is marked paid and reset, a toast is shown, and
        // finish leads onDestroy to report paySuccess as true.
        viewModel.payResultLiveData.observe(this) {
            paySuccess = true
            AppState.setPaid(true)
            AppState.init()
            AppState.clear()
            ToastUtil.show(getStringRes(R.string.pay_success))
            finish()
        }
        viewModel.payPromptLiveData.observe(this) {
            // Only a prompt that is not empty replaces the text.
            if (it.isNullOrEmpty().not()) {
                binding.root.findViewById<ScaleTextView>(R.id.TextView_LS)?.text = it
            }
        }
        viewModel.payWaysLiveData.observe(this) {
            bindPayWays(it)
        }
    }

    private fun reportQuitEvent(errorMessage: String? = "") {
        val reports = HashMap<String, String>()
        reports["package_type"] = goods?.pDesc ?: "未知"
        // The "扫码" fallback is used only if select returns null.
        reports["payment_type"] = (viewModel.isQrCodeMode).select("马来", "支付宝微信") ?: "扫码"
        reports["order_status"] = if (orderSuccess) "成功" else "失败"
        reports["pay_status"] = if (!paySuccess) "失败" else "成功"
        reports["sources_id"] = fromResourceId
        reports["sources_name"] = fromResourceName
        reports["order_id"] = orderId ?: ""
        reports["error_msg"] = errorMessage.orEmpty()
        reports["user_type"] = AppState.userType().toString()
        Analytics2.onEvent("vip_quit", reports)
    }

    private fun resetQrCode() {
        binding.qrCodeImage.setImageResource(0)
        viewModel.refreshQrCode()
    }

    /**
     * Returns early when the first pay type is already selected, so repeated edge events don't
     * reset the QR code. Otherwise it turns QR mode off, selects the first type, shows its tips
     * image and refreshes the QR code.
     */
    private fun selectDefaultPayType() {
        if (binding.payType1Image.isSelected) {
            return
        }
        viewModel.isQrCodeMode = false
        binding.payType1Image.isSelected = true
        binding.payType2Image.isSelected = false
        binding.patTypeTipsImage.setImageResource(R.drawable.ic_pay_type1_desc)
        resetQrCode()
    }

    private fun showNoLoginView() {
        binding.noLoginView.showOrHide(true)
        binding.loginButton.requestFocus()
        // Consumes every key by returning true: Back finishes the screen, and a down press of
        // center or Enter hands off to HomeLogoutReporter with this page's source.
        binding.loginButton.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish()
            } else if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    HomeLogoutReporter.report("会员页", fromSource, this)
                }
            }
            true
        }
    }


    /**
     * Fills six fixed slots in order: slot i shows the name and logo of list[i], and slots past
     * the list size are hidden. A list of 4 shows slots 1 to 4 and hides 5 and 6, and entries past
     * the sixth are not shown.
     */
    private fun bindPayWays(list:List<PayTypesData.PayWay>){
        val imgIdList = arrayListOf(R.id.pay_type_img_1, R.id.pay_type_img_2, R.id.pay_type_img_3, R.id.pay_type_img_4,R.id.pay_type_img_5,R.id.pay_type_img_6)
        val titleIdList = arrayListOf(R.id.pay_type_txt_1, R.id.pay_type_txt_2, R.id.pay_type_txt_3, R.id.pay_type_txt_4,R.id.pay_type_txt_5,R.id.pay_type_txt_6)
        val vIdList = arrayListOf(R.id.pay_type_ll_1, R.id.pay_type_ll_2, R.id.pay_type_ll_3, R.id.pay_type_ll_4,R.id.pay_type_ll_5, R.id.pay_type_ll_6)

        for (i in vIdList.indices) {
            val vIdIv = binding.root.findViewById<LinearLayout>(vIdList[i])
            val imageView = binding.root.findViewById<ScaleImageView>(imgIdList[i])
            val nameIv = binding.root.findViewById<ScaleTextView>(titleIdList[i])
            if(i < list.size){
                val it = list[i]
                vIdIv?.visibility = View.VISIBLE
                nameIv?.text = it.payWayName?:""
                // A logo that is missing or fails to decode leaves the slot's earlier image in
                // place.
                it.logo?.let { base64 ->
                    val bitmap = decodeLogo(base64)
                    bitmap?.let {bitm ->
                        imageView?.setImageBitmap(bitm)
                    }
                }
            } else {
                vIdIv?.visibility = View.GONE
            }
        }
    }

    private fun decodeLogo(base64: String): Bitmap? {
        return try {
            // Drops everything up to and including the first comma, so
            // "data:image/png;base64,XXXX" becomes "XXXX".
            val pureBase64Encoded = if (base64.contains(",")) {
                base64.substring(base64.indexOf(",") + 1)
            } else {
                base64
            }
            val decodedBytes: ByteArray = Base64.decode(pureBase64Encoded, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    override fun onResume() {
        super.onResume()
        // Hides the login prompt and gives focus back to the goods once the user is logged in.
        if (AuthManager.instance.isLoggedIn() && isFirstResume.not()) {
            refreshLoginInfo()
            binding.noLoginView.showOrHide(false)
            binding.goodsList.requestFocus()
        }
        isFirstResume = false
    }

    override fun onDestroy() {
        // The quit event is reported before AppState.clear, and AppState.reset runs only after
        // super.onDestroy.
        reportQuitEvent()
        AppState.clear()
        super.onDestroy()
        AppState.reset()
    }

    companion object
}
