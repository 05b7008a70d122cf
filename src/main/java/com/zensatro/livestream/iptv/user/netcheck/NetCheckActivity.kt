/*
 * Fills three text rows once, in initView. The first is the network type name, picked from a
 * string array by the index NetworkTypeMonitor returns. The second is the best local IP, or a
 * no-address text when that is empty. The third is a server row that shows the running text until
 * the appConfig callback replaces it.
 */
package com.zensatro.livestream.iptv.user.netcheck

import android.widget.TextView
import app.core.NetworkAddressHelper
import app.core.NetworkTypeMonitor
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.common.model.bean.AppConfig
import com.zensatro.livestream.iptv.common.model.repository.DataCallback
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository
import com.zensatro.livestream.iptv.user.R

/**
 * 网络环境检测: the connection type, this device's address, and whether the app's server answers
 * (a fresh app config request through the app's own client).
 */
class NetCheckActivity : BaseKtActivity(R.layout.activity_net_check) {

    private val typeView by lazy { findViewById<TextView>(R.id.tv_net_type) }
    private val ipView by lazy { findViewById<TextView>(R.id.tv_net_ip) }
    private val serverView by lazy { findViewById<TextView>(R.id.tv_net_server) }

    override fun initView() {
        val type = resources.getStringArray(R.array.net_check_types)[NetworkTypeMonitor.getNetworkType(this)]
        typeView.text = getString(R.string.net_check_type, type)
        val ip = NetworkAddressHelper.getBestLocalIp().ifEmpty { getString(R.string.net_check_no_ip) }
        ipView.text = getString(R.string.net_check_ip, ip)
        showServer(R.string.net_check_running)
        ULiveTvDataRepository.getInstance().appConfig(object : DataCallback<AppConfig> {
            // Any success counts as reachable, even with null data.
            override fun onSuccess(data: AppConfig?) = showServer(R.string.net_check_reachable)

            override fun onFail(code: Int, msg: String?) = showServer(R.string.net_check_unreachable)
        })
    }

    /**
     * Puts the result text into the net_check_server format, so every state shares one prefix.
     */
    private fun showServer(result: Int) {
        serverView.text = getString(R.string.net_check_server, getString(result))
    }
}
