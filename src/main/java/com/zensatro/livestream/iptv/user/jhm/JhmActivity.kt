/*
 * Screen where the user types a 12-character redemption code on an on-screen keyboard, redeems it,
 * and sees either an error tip or a success panel, with a logout button beside it. Keyboard
 * callbacks feed the code input, and the confirm key runs submitCode, which checks the length and
 * then calls exchange. exchange sends the request off the main thread, records the outcome with
 * trackExchange, and then shows either showSuccessView or exchangeFail. While the success panel is
 * visible, dispatchKeyEvent uses Back, Enter or centre to close the screen.
 */
package com.zensatro.livestream.iptv.user.jhm

import android.annotation.SuppressLint
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import app.core.Analytics2
import app.core.ApiRegistry
import app.core.AppLogger
import app.core.AppState
import app.core.LoadingDialog
import app.core.UserSession
import app.core.ToastUtil
import app.core.isVisible
import app.core.selectOrDefault
import app.core.setVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.common.model.repository.DataCallback
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.databinding.ActivityJhmBinding
import com.therouter.TheRouter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JhmActivity : BaseKtActivity(R.layout.activity_jhm) {

    val mBinding: ActivityJhmBinding by viewBinding(ActivityJhmBinding::bind)

    override fun initListeners() {
        mBinding.keyboard.setDeleteCallback { mBinding.codeInput.deleteLast() }
        mBinding.keyboard.setSureCallback { submitCode() }
        mBinding.keyboard.setInputCallback { mBinding.codeInput.setNum(it) }
        // Any edit to the code clears the previous error tip.
        mBinding.codeInput.setTextChangeListener { mBinding.tipText.text = "" }
        mBinding.logoutButton.setOnClickListener {
            logout()
        }
    }

    /**
     * Success and failure both end in finishAffinity, so the screen's task closes either way; on
     * failure a blank server message is replaced by the default text.
     */
    private fun logout() {
        LoadingDialog.show(this)
        ULiveTvDataRepository.getInstance().logout(object : DataCallback<Any> {
            override fun onSuccess(data: Any?) {
                LoadingDialog.dismiss()
                finishAffinity()
            }

            override fun onFail(code: Int, msg: String?) {
                LoadingDialog.dismiss()
                ToastUtil.show(msg?.takeIf { it.isNotBlank() } ?: "退出失败，已清除本地登录")
                finishAffinity()
            }
        })
    }

    /**
     * 提交兑换码主逻辑
     */
    private fun exchange(code: String) {
        val body = ApiRegistry.createRequestBody("{\"code\":\"$code\"}")
        // Catches any exception thrown inside the launched coroutine, such as a network or parsing
        // error, and records it with 0 days before showing the default tip.
        val handler = CoroutineExceptionHandler { _, e ->
            e.printStackTrace()
            trackExchange("接口异常", code, 0)
            exchangeFail()
        }
        lifecycleScope.launch(handler) {
            val response = withContext(Dispatchers.IO) {
                ApiRegistry.service().exchangeCode(body)
            }
            // Only a response that passes isSuccess() and also carries code 0 counts as redeemed;
            // anything else clears the input so the user must type the code again.
            if (response.isSuccess() && response.code == 0) {
                AppState.onExchangeSuccess()
                trackExchange("", code, response.data)
                showSuccessView(response.data)
            } else {
                trackExchange(response.msg?.takeIf { it.isNotEmpty() } ?: "兑换失败，请输入正确的激活码后重试", code, 0)
                mBinding.codeInput.clear()
                exchangeFail(response.msg)
            }
        }
    }

    /**
     * The default "" makes a call with no argument show the default tip; null or empty text also
     * falls back to it.
     */
    private fun exchangeFail(msg: String? =""){
        lifecycleScope.launch(Dispatchers.Main) {
            mBinding.tipText.text =
                selectOrDefault(
                    msg.isNullOrEmpty(),"兑换失败，请输入正确的激活码后重试",
                    msg
                )
        }
    }

    private fun trackExchange(msg: String?, code: String, day: Int?) {
        Analytics2.track(
            "exchange_jhm", hashMapOf<String, String>().apply {
                this["error_msg"] = msg ?: ""
                // The success flag comes from the message alone: the success path passes "" and
                // gets "true", and failure paths pass non-empty text and get "false". For example,
                // day 30 is recorded as "30天", and null is recorded as "0天".
                this["success"] = msg.isNullOrEmpty().toString()
                this["code"] = code
                this["day"] = "${day ?: 0}天"
                this["isVip"] = AppState.isVip.toString()
                this["email"] = UserSession.current().email
            })
    }

    @SuppressLint("SetTextI18n")
    private fun showSuccessView(day: Int?) {
        // The response can arrive after the activity is gone, so the views are not touched then.
        if (isDestroyed) {
            return
        }
        mBinding.successView.setVisible(true)
        mBinding.successText.text = if (day == null) {
            "恭喜您成功兑换会员"
        } else {
            "恭喜您成功兑换${day}天会员"
        }
        
        // 如果用户已经是会员或超级会员，1秒后跳转到主页
        if (UserSession.current().isVip || UserSession.current().isSvip) {
            AppLogger.info("JhmActivity: 激活码兑换成功，延时1秒后跳转到主页")
            lifecycleScope.launch {
                delay(1000)
                // Checked again after the 1000 ms wait because the screen may have closed in the
                // meantime.
                if (!isDestroyed) {
                    TheRouter.build("main").navigation(this@JhmActivity)
                    finish()
                }
            }
        }
    }

    private fun submitCode() {
        val code = mBinding.codeInput.text
        // For example, an 11-character code only shows the tip and sends no request.
        if (code.length < 12) {
            mBinding.tipText.text = "请输入12位完整验证码"
            return
        }
        exchange(code)
    }

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (isDestroyed) {
            return super.dispatchKeyEvent(event)
        }

        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                // Only key-down events are handled, and only while the success panel is shown;
                // every other event takes the normal path.
                if (mBinding.successView.isVisible) {
                    if (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    ) {
                        AppState.onExchangeDismissed()
                        if (UserSession.current().isVip || UserSession.current().isSvip) {
                            TheRouter.build("main").navigation(this)
                        }
                        finish()
                        // Returning true consumes the key, so the default handling is skipped;
                        // users who are not VIP or SVIP just leave the screen.
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

}
