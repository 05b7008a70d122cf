package com.zensatro.livestream.iptv.testing

import app.core.AdConfigManager
import app.core.AppState
import app.core.LivePresenter
import app.core.PreferenceStore2
import app.core.RequestHeaders
import com.evvidor.newtv.liveplugin.HelperAgent
import com.zensatro.livestream.iptv.common.model.bean.FeedBackBean
import com.zensatro.livestream.iptv.common.model.bean.LivePageData
import com.zensatro.livestream.iptv.common.model.bean.NewLiveChannel
import com.zensatro.livestream.iptv.common.model.repository.DataCallback
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository
import org.robolectric.RuntimeEnvironment

/**
 * A new account signed in on the app (VIP when asked), then the live part of the start as
 * LaunchActivity makes it: the plugin, the channel groups, the live page, the report types.
 * Answers the account's token.
 */
fun StubServerRule.startLive(vip: Boolean): String {
    val app = RuntimeEnvironment.getApplication()
    // what an earlier start left: the wait below is for this start's answers; no channel watched full screen yet
    PreferenceStore2.put("key_last_fullscreen_play_channel", null)
    LivePresenter.getInstance().setChannelGroups(null)
    AdConfigManager.setLivePage(null)
    AdConfigManager.setFeedbackList(null)
    val token = login("fan${System.nanoTime()}@example.com")
    if (vip) {
        val order = data("POST", "/api/v1/pay/qrcode", token, """{"pCode":"VIP_M1","sign":"VIP_M1","payWay":0}""")!!
        server.markPaid(order.asJsonObject.get("orderId").asString)
    }
    AppState.refresh()
    HelperAgent.startUp(app, "com.zensatro.livestream.iptv.live.channels.LiveHost", "https://api.tvservice.example", false)
    HelperAgent.initParams(RequestHeaders.buildHeaders(app))
    ULiveTvDataRepository.getInstance().newChannels(object : DataCallback<List<NewLiveChannel>> {
        override fun onSuccess(data: List<NewLiveChannel>?) = LivePresenter.getInstance().setChannelGroups(data)
        override fun onFail(code: Int, msg: String?) {}
    })
    ULiveTvDataRepository.getInstance().getLivePage(object : DataCallback<LivePageData> {
        override fun onSuccess(data: LivePageData?) = AdConfigManager.setLivePage(data)
        override fun onFail(code: Int, msg: String?) {}
    })
    ULiveTvDataRepository.getInstance().getFeedbackList(object : DataCallback<List<FeedBackBean>> {
        override fun onSuccess(data: List<FeedBackBean>?) = AdConfigManager.setFeedbackList(data)
        override fun onFail(code: Int, msg: String?) {}
    })
    waitUntil {
        AppState.isVip() == vip && LivePresenter.getInstance().channelGroups != null && AdConfigManager.getCachedLivePage() != null &&
            AdConfigManager.getFeedbackCache() != null
    }
    return token
}

/**
 * Stops what startLive started: the player, the plugin, the channel played (forgotten first, so its
 * play record can't reach the next test's server); a new start has no player, as a new process.
 */
fun stopLive() {
    LivePresenter.currentChannel = null
    LivePresenter.getInstance().release()
    LivePresenter.getInstance().playController = null
    HelperAgent.shutDown()
}
