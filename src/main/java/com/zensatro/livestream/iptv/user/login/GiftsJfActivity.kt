/*
 * Reads every offer value from the launching intent, with 0 for any missing extra, and shows them
 * in two texts. The exchange button sends the exchange request in lifecycleScope. On success the
 * page shows a toast, refreshes the stored user info and finishes. On failure it re-enables the
 * button and shows the server message or a fixed fallback.
 */
package com.zensatro.livestream.iptv.user.login

import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.core.ApiRegistry
import app.core.AppState
import app.core.ToastUtil
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.common.bean.JfExchangeVipParam
import com.zensatro.livestream.iptv.user.R
import kotlinx.coroutines.launch

/**
 * The registration gift (route user/giftsJf): the points granted (key_jf) and the offer they buy,
 * key_exchange_jf points for key_day days of VIP (exchange key_id), which can be taken at once.
 */
class GiftsJfActivity : BaseKtActivity(R.layout.user_activity_gifts_jf) {
    private val exchangeButton by lazy { findViewById<Button>(R.id.btn_exchange) }

    override fun initView() {
        val days = intent.getIntExtra("key_day", 0)
        findViewById<TextView>(R.id.tv_gift_points).text = getString(R.string.gift_points, intent.getIntExtra("key_jf", 0))
        findViewById<TextView>(R.id.tv_gift_offer).text = getString(R.string.gift_offer, intent.getIntExtra("key_exchange_jf", 0), days)
        findViewById<Button>(R.id.btn_close).setOnClickListener { finish() }
        exchangeButton.setOnClickListener { exchange(intent.getLongExtra("key_id", 0L), days) }
        exchangeButton.requestFocus()
    }

    private fun exchange(id: Long, days: Int) {
        // Disabled while the request runs, so a second press cannot send a second exchange.
        exchangeButton.isEnabled = false
        lifecycleScope.launch {
            // A thrown error becomes a null response, which is handled like a failed code.
            val response = runCatching {
                ApiRegistry.mainLegacyApi.exchangeVip(ApiRegistry.toJsonBody(JfExchangeVipParam(id)))
            }.getOrNull()
            if (response?.isSuccess != true) {
                exchangeButton.isEnabled = true
                ToastUtil.show(response?.msg ?: "网络异常，请稍后重试")
                return@launch
            }
            ToastUtil.show(getString(R.string.gift_exchange_success, days))
            // A failed user-detail call is ignored: the stored user info stays as it was and the
            // page still finishes.
            runCatching { ApiRegistry.service().getUserDetail() }.getOrNull()?.takeIf { it.isSuccess }
                ?.let { AppState.setUserInfo(it.data) }
            finish()
        }
    }
}
