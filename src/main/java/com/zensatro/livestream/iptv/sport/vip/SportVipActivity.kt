/*
 * Shows a list of VIP goods and a payment QR code for the selected item, and closes once a payment
 * result arrives. loadData asks the view model for goods and pay data. Selecting a goods item
 * records it, clears the QR image and requests an order. The order observer then draws a QR bitmap
 * sized to the view. selectedGoods, orderPaid, payResultOk and orderId are filled by these
 * observers and read by trackQuit in onDestroy to report how the visit ended.
 */
package com.zensatro.livestream.iptv.sport.vip

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ralredor.scale.ScaleImageView
import com.ralredor.scale.ScaleTextView
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.common.bean.VipGoodsData
import com.zensatro.livestream.iptv.common.loading.PagLoadingView
import com.zensatro.livestream.iptv.common.model.bean.PayTypesData
import com.zensatro.livestream.iptv.sport.R
import app.core.SportPayViewBinding as ActivitySportVipBinding
import app.core.SportVipInfo
import com.zensatro.livestream.iptv.common.R as CommonR
import com.zensatro.livestream.iptv.user.R as UserR
import app.core.AdapterWrapper
import app.core.Analytics2
import app.core.AppState
import app.core.AuthManager
import app.core.ContextCompatHelper
import app.core.DimenHelper
import app.core.HistoryAdapter
import app.core.HomeLogoutReporter
import app.core.QrCodeEncoder
import app.core.SportVipViewModel
import app.core.ToastUtil
import app.core.VipGoodsAdapter
import app.core.VipStatusHolder
import app.core.getStringRes
import app.core.select
import app.core.showOrHide

class SportVipActivity : BaseKtActivity(R.layout.activity_sport_vip) {
    private val mBinding: ActivitySportVipBinding by viewBinding(ActivitySportVipBinding::bind)

    private val viewModel: SportVipViewModel by viewModels()

    override fun getLoadingView(): PagLoadingView {
        return mBinding.loadView
    }

    override fun provideViewModel(): SportVipViewModel {
        return viewModel
    }

    override fun loadData() {
        viewModel.loadGoods()
        viewModel.loadPayData()
    }

    /**
     * Becomes false after the first onResume, so only later resumes refresh the user info and
     * refocus the goods list.
     */
    private var firstResume = true
    private var adapter: HistoryAdapter? = null
    private var selectedGoods: VipGoodsData? = null
    /**
     * Set true when a non-null order info arrives and false after a null one; it is reported as
     * order_status.
     */
    private var orderPaid = false
    private var payResultOk = false
    private var orderId: String? = ""

    /**
     * A missing intent or extra yields "" through orEmpty, so the analytics fields are never null.
     */
    private val fromResourceId: String by lazy {
        intent?.getStringExtra(EXTRA_SPORT_RESOURCE_ID).orEmpty()
    }

    private val fromResourceName: String by lazy {
        intent?.getStringExtra(EXTRA_SPORT_RESOURCE_NAME).orEmpty()
    }

    private val fromSource: String by lazy {
        intent?.getStringExtra(EXTRA_SPORT_FROM).orEmpty()
    }

    override fun initView() {
        // The return matters because finish() does not stop the rest of initView from running.
        if (AuthManager.getInstance().isSwooshChannel()) {
            ToastUtil.show(getStringRes(CommonR.string.sport_unavailable_in_swoosh_channel))
            finish()
            return
        }

        mBinding.rvGoods.setVerticalSpacing(DimenHelper.getInstance().scale(32))
        val goodsAdapter = VipGoodsAdapter()
        // Acts only when an item gains selection: the old QR is blanked with resource 0 so it is
        // not shown while the order for the new pCode is created.
        goodsAdapter.setFocusChangeListener { _, item, isSelected ->
            if (isSelected) {
                selectedGoods = item as VipGoodsData
                mBinding.qrCode.setImageResource(0)
                viewModel.createOrder(selectedGoods?.pCode)
            }
        }
        adapter = HistoryAdapter(goodsAdapter)
        // Directions 0 and 2 fall back to the default pay type; the lambda returns true whatever
        // the direction.
        mBinding.rvGoods.setOverstepBorderListener { _, _, direction ->
            when (direction) {
                0, 2 -> selectDefaultPayType()
            }
            true
        }
        mBinding.rvGoods.setAdapter(AdapterWrapper(adapter))

        applySportOnlyText()
        mBinding.tvPayPrompt.text = getQrTip()

        AppState.start()
        refreshUserInfo()
        selectDefaultPayType()
    }

    override fun initObserver() {
        viewModel.goodsLiveData.observe(this) { data ->
            if (data.isNullOrEmpty()) {
                return@observe
            }
            adapter?.setItems(data)
            if (AuthManager.getInstance().isLogin()) {
                mBinding.rvGoods.requestFocus()
                mBinding.noLoginView.showOrHide(false)
            } else {
                showNoLogin()
            }
        }

        viewModel.orderLiveData.observe(this) { orderInfo ->
            if (orderInfo == null) {
                mBinding.qrCode.setImageResource(UserR.drawable.ic_common_qr_code_load_error)
                orderPaid = false
                orderId = ""
                mBinding.tvPayPrompt.text = getString(R.string.sport_vip_qr_area_hint_fail)
                return@observe
            }

            orderPaid = true
            val qrUrlTemp = select(viewModel.isRenewal, orderInfo.data, orderInfo.url)
            // Posting waits until the view is laid out so width and height are measured; an
            // unmeasured view falls back to 500. For example, 300x400 gives 300, 200x200 gives 256
            // after coerceIn, and 0x0 gives 500.
            mBinding.qrCode.post {
                var dimen = 500
                val width = mBinding.qrCode.width
                val height = mBinding.qrCode.height
                if (width > 0 && height > 0) {
                    dimen = width.coerceAtMost(height)
                }
                val qrBitmap = QrCodeEncoder.createQrBitmap(qrUrlTemp, dimen.coerceIn(256, 1024))
                if (qrBitmap != null) {
                    mBinding.qrCode.setImageBitmap(qrBitmap)
                } else {
                    mBinding.qrCode.setImageResource(UserR.drawable.ic_common_qr_code_load_error)
                }
            }
            // orderId is stored at once, even though the bitmap is drawn later in the posted
            // block.
            orderId = orderInfo.orderId
            mBinding.tvPayPrompt.text = getQrTip()
        }

        // Any emission counts as success; the value itself is never read.
        viewModel.payStatusLiveData.observe(this) {
            payResultOk = true
            VipStatusHolder.setPaySuccess(true)
            AppState.start()
            AppState.stop()
            ToastUtil.show(getString(R.string.sport_vip_pay_success))
            finish()
        }

        viewModel.payPromptLiveData.observe(this) { result ->
            if (result == null || result.isBlank()) {
                refreshQrTip()
            } else {
                mBinding.tvPayPrompt.text = result.trim() + getPayPromptSuffix()
            }
        }
        viewModel.payWaysLiveData.observe(this) {
            showPayTypes(it)
        }
    }

    override fun onDestroy() {
        // trackQuit must run before VipStatusHolder.reset, because it reads the user type from
        // that holder.
        trackQuit()
        AppState.stop()
        super.onDestroy()
        VipStatusHolder.reset()
    }

    override fun onResume() {
        super.onResume()
        if (AuthManager.getInstance().isLogin()) {
            mBinding.noLoginView.showOrHide(false)
            if (!firstResume) {
                refreshUserInfo()
                mBinding.rvGoods.requestFocus()
            }
        }
        firstResume = false
    }

    /**
     * Non-sport-only users keep whatever text the layout already holds.
     */
    private fun applySportOnlyText() {
        if (!isSportUser()) {
            return
        }
        mBinding.tvSportPageSubtitle.text = getString(R.string.sport_vip_page_subtitle_sport_only)
        mBinding.tvSportPageScope.text = getString(R.string.sport_vip_page_scope_sport_only)
        mBinding.tvSportPayBanner.text = getString(R.string.sport_vip_pay_banner_sport_only)
        mBinding.tvSportNoLoginSub.text = getString(R.string.sport_vip_no_login_sub_sport_only)
    }

    /**
     * Drops everything up to the first comma, so "prefix,payload" decodes only "payload". Bad
     * Base64 throws and is caught, giving null. BitmapFactory may also return null for bytes that
     * are not an image.
     */
    private fun decodeLogo(logo: String): Bitmap? {
        return try {
            val raw = if (logo.contains(",")) {
                logo.substring(logo.indexOf(",") + 1)
            } else {
                logo
            }
            val bytes = Base64.decode(raw, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getQrTip(): String {
        return pickStringRes(R.string.sport_vip_qr_tip, R.string.sport_vip_qr_tip_sport_only)
    }

    private fun getPayPromptSuffix(): String {
        return if (isSportUser()) "" else getString(R.string.sport_vip_pay_prompt_suffix)
    }

    private fun isSportUser(): Boolean {
        return AuthManager.getInstance().isSportOnly()
    }

    /**
     * errorMsg defaults to ""; no call here passes one. Each field falls back to a fixed literal
     * when goods or order data are missing.
     */
    private fun trackQuit(errorMsg: String? = "") {
        val result = HashMap<String, String>()
        result["package_type"] = selectedGoods?.pDesc ?: "未知"
        result["payment_type"] = select(viewModel.isRenewal, "马来", "支付宝微信") ?: "扫码"
        result["order_status"] = if (orderPaid) "成功" else "失败"
        result["pay_status"] = if (payResultOk) "成功" else "失败"
        result["sources_id"] = fromResourceId
        result["sources_name"] = fromResourceName
        result["order_id"] = orderId.orEmpty()
        result["error_msg"] = errorMsg.orEmpty()
        result["user_type"] = VipStatusHolder.getUserType().toString()
        result["biz_scene"] = "sport"
        Analytics2.onEvent("sport_vip_quit", result)
    }

    /**
     * Logged-out users get fixed hint texts and no color change.
     */
    private fun refreshUserInfo() {
        if (!AuthManager.getInstance().isLogin()) {
            mBinding.tvUserName.text = getString(R.string.sport_vip_no_login_name_hint)
            mBinding.tvVipDesc.text = getString(R.string.sport_vip_no_login_status)
            return
        }
        mBinding.tvVipDesc.text = SportVipInfo.getDesc()
        mBinding.tvUserName.text = AuthManager.getInstance().getNickName()
        // Positive offset means the expiry time has passed; 86400 per day below implies both
        // values are in seconds. For example, offset -5 keeps the chalk color, 864000 (10 days)
        // mutes the text, and 40,000,000 (about 463 days) leaves the color unchanged.
        val offset = AppState.getServerTime() - VipStatusHolder.getExpireTime()
        if (offset < 0) {
            mBinding.tvVipDesc.setTextColor(ContextCompatHelper.getColor(this, R.color.sport_vip_line_chalk))
        } else {
            // An expiry time of zero or less means there is no expiry to compare against, so the
            // color stays as it is.
            if (VipStatusHolder.getExpireTime() <= 0) {
                return
            }
            // Only mute the status when it expired no more than 365 days ago
            if (offset * 1.0f / 86400 > 365f) {
                return
            }
            mBinding.tvVipDesc.setTextColor(ContextCompatHelper.getColor(this, R.color.sport_vip_text_muted))
        }
    }

    /**
     * The guard stops repeated calls, such as border overstep events, from re-requesting an order
     * while type 1 is already selected.
     */
    private fun selectDefaultPayType() {
        if (mBinding.payType1Icon.isSelected) {
            return
        }
        // Resets renewal mode, marks icon 1 selected and icon 2 unselected, and swaps the tip
        // image. It then blanks the QR and calls retryCreateOrder.
        viewModel.setIsRenewal(false)
        mBinding.payType1Icon.isSelected = true
        mBinding.payType2Icon.isSelected = false
        mBinding.patTypeTips.setImageResource(UserR.drawable.ic_pay_type1_desc)
        refreshQrTip()
        clearQrCode()
    }

    private fun clearQrCode() {
        mBinding.qrCode.setImageResource(0)
        viewModel.retryCreateOrder()
    }

    private fun refreshQrTip() {
        mBinding.tvPayPrompt.text = getQrTip()
    }

    private fun showNoLogin() {
        mBinding.noLoginView.showOrHide(true)
        mBinding.loginButton.requestFocus()
        // The listener returns true for every key, so no key leaves the login button through
        // normal handling.
        mBinding.loginButton.setOnKeyListener { _, keyCode, event ->
            handleNoLoginKey(keyCode, event)
        }
    }

    private fun handleNoLoginKey(keyCode: Int, event: KeyEvent): Boolean {
        // Back finishes on whichever key action arrives first, without checking ACTION_DOWN.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        // Only ACTION_DOWN triggers the login report, so one press of Enter or center reports
        // once, not twice.
        if (event.action == KeyEvent.ACTION_DOWN &&
            (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        ) {
            HomeLogoutReporter.onLoginClick("体育会员", fromSource, this)
        }
        return true
    }

    /**
     * Picks the sport-only string for sport-only users and the default string otherwise.
     */
    private fun pickStringRes(defaultResId: Int, sportResId: Int): String {
        return getString(if (isSportUser()) sportResId else defaultResId)
    }

    /**
     * Fills up to six fixed slots from allData; ways beyond the sixth are ignored. With 4 ways,
     * slots 1 to 4 show and slots 5 and 6 are hidden.
     */
    private fun showPayTypes(allData: List<PayTypesData.PayWay>){
        val imageViewIds: List<Int> = listOf(
            R.id.pay_type_img_1,
            R.id.pay_type_img_2,
            R.id.pay_type_img_3,
            R.id.pay_type_img_4,
            R.id.pay_type_img_5,
            R.id.pay_type_img_6
        )

        val textViewIds: List<Int> = listOf(
            R.id.pay_type_txt_1,
            R.id.pay_type_txt_2,
            R.id.pay_type_txt_3,
            R.id.pay_type_txt_4,
            R.id.pay_type_txt_5,
            R.id.pay_type_txt_6
        )

        val layoutIds: List<Int> = listOf(
            R.id.pay_type_ll_1,
            R.id.pay_type_ll_2,
            R.id.pay_type_ll_3,
            R.id.pay_type_ll_4,
            R.id.pay_type_ll_5,
            R.id.pay_type_ll_6
        )

        for (i in 0 until 6) {
            val payTypeLayout = mBinding.root.findViewById<LinearLayout>(layoutIds[i])
            val payTypeImg = mBinding.root.findViewById<ScaleImageView>(imageViewIds[i])
            val payTypeTxt = mBinding.root.findViewById<ScaleTextView>(textViewIds[i])
            if (i < allData.size) {
                // 显示元素
                val response = allData[i]
                payTypeLayout?.visibility = View.VISIBLE
                payTypeTxt?.text = response.payWayName ?: ""
                // A null or undecodable logo leaves the slot's previous image in place.
                response.logo?.let { decodeLogo(it) }?.run {
                    payTypeImg?.setImageBitmap(this)
                }
            } else {
                // 隐藏元素
                payTypeLayout?.visibility = View.GONE
            }
        }

    }

    /**
     * Intent extra keys read lazily into fromResourceId, fromResourceName and fromSource.
     */
    companion object {
        const val EXTRA_SPORT_RESOURCE_ID = "sport_resource_id"
        const val EXTRA_SPORT_RESOURCE_NAME = "sport_resource_name"
        const val EXTRA_SPORT_FROM = "sport_from"
    }

}
