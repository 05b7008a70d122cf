package com.zensatro.livestream.iptv

import android.app.Application
import android.content.Context
import app.core.ApiRegistry
import app.core.AppContext
import app.core.AppVisibility
import app.core.LocaleManager
import app.core.LogReport
import com.therouter.TheRouter
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

/**
 * The application: sets up what the first screen needs (the app context, foreground tracking, the
 * API clients with the upgrade checker, and TheRouter with the app's route table and services).
 */
class App : Application() {
    val visibility = AppVisibility()

    companion object {
        /** Set once the main screen has started. */
        @JvmField
        var ready = false

        lateinit var instance: App

        /** Every router path the app navigates to, with its activity. */
        val routes = mapOf(
            "main" to "com.zensatro.livestream.iptv.activity.MainActivity",
            "live/player" to "com.zensatro.livestream.iptv.activity.LiveActivity",
            "setting/jhm" to "com.zensatro.livestream.iptv.user.jhm.JhmActivity",
            "user/center" to "com.zensatro.livestream.iptv.user.setting.UserCenterActivity",
            "user/info" to "com.zensatro.livestream.iptv.user.info.UserInfoActivity",
            "user/jfQrCode" to "com.zensatro.livestream.iptv.user.exchange.JfQrCodeActivity",
            "user/exchangevip" to "com.zensatro.livestream.iptv.user.exchange.ExchangeVipActivity",
            "user/deviceInfo" to "com.zensatro.livestream.iptv.user.device.DeviceInfoActivity",
            "setting/contact" to "com.zensatro.livestream.iptv.user.contact.ContactActivity",
            "setting/language" to "com.zensatro.livestream.iptv.user.setting.LanguageSettingActivity",
            "setting/netCheck" to "com.zensatro.livestream.iptv.user.netcheck.NetCheckActivity",
            "setting/mobileDownload" to "com.zensatro.livestream.iptv.user.mobile.MobileGuideActivity",
            "setting/videoDecode" to "com.zensatro.livestream.iptv.user.player.VideoDecodeActivity",
            "presenter/history" to "com.zensatro.livestream.iptv.personal.history.HistoryActivity",
            "personal/selfBuilt" to "com.zensatro.livestream.iptv.personal.selfbuilt.SelfBuiltLiveActivity",
            "user/giftsJf" to "com.zensatro.livestream.iptv.user.login.GiftsJfActivity",
        )

        /** The services that TheRouter.get hands out: interface to implementation. */
        val services = mapOf(
            "app.core.PayProvider" to "com.zensatro.livestream.iptv.user.vip.VipStrategyCenter",
            "app.core.StartupTask" to "app.core.PlayerDecodeService",
            "app.core.LiveDecodeService" to "app.core.LiveDecodeSetting",
            "app.core.PlayRetryService" to "app.core.DefaultPlayRetryService",
        )
    }

    /** The saved language, as each activity applies it: what reads the app's strings shows it too. */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleManager.wrap(base))
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContext.init(this)
        registerActivityLifecycleCallbacks(visibility)
        ApiRegistry.initApp()
        LogReport.startIfEnabled()
        TheRouter.init(this)
        routes.forEach { (path, activity) -> addRouteItem(RouteItem(path, activity, "", "")) }
        TheRouter.routerInject.addInterceptor(object : Interceptor {
            @Suppress("UNCHECKED_CAST")
            override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? =
                services[clazz?.name]?.let { Class.forName(it).getDeclaredConstructor().newInstance() as T }

            override fun initFlowTask(context: Context, digraph: Digraph) {}
        })
    }
}
