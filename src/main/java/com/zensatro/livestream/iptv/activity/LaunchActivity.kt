/*
 * Runs the splash screen: it checks the network location, starts four asynchronous start-up jobs,
 * polls until they all report back, and then routes by login state to the main screen, the login
 * screen or the activation route. checkIpLocation is the entry point, called from onCreate and
 * again from onNewIntent. Only a result with isChina false starts the poller and the four sources:
 * channels, the plugin start, the SCE start and the home tabs. Each source lowers pendingCount
 * from 4 through countDownFor, while the coroutine in startCheckCanGoMain reads it every 500 ms.
 * runId tags every run, so callbacks from a run replaced by onNewIntent are ignored.
 */
package com.zensatro.livestream.iptv.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.core.AdConfigManager
import app.core.Analytics2
import app.core.AppContext
import app.core.AppExecutors
import app.core.AppLog
import app.core.AppLogger
import app.core.AppState
import app.core.AudioFocusManager
import app.core.AuthManager
import app.core.ChannelConfig
import app.core.ChannelUpdateNotifier
import app.core.DeviceUtil
import app.core.ExitDialogFragment
import app.core.HomeDataCache
import app.core.HomeLogoutReporter
import app.core.IpInfoChecker
import app.core.LivePresenter
import app.core.Logger
import app.core.LoginTokenProvider
import app.core.MainThreadExecutor
import app.core.RequestHeaders
import app.core.SceManager
import app.core.StatusBarHeightHelper
import com.evvidor.newtv.liveplugin.HelperAgent
import com.ralredor.player.R
import com.jx.global.upgrade.XUpdate
import com.zensatro.livestream.iptv.common.base.BaseActivity
import com.zensatro.livestream.iptv.common.bean.IpEnableBean
import com.zensatro.livestream.iptv.common.bean.VodPageData
import com.zensatro.livestream.iptv.common.model.bean.AdChannelConfigBean
import com.zensatro.livestream.iptv.common.model.bean.AdItemConfigBean
import com.zensatro.livestream.iptv.common.model.bean.FeedBackBean
import com.zensatro.livestream.iptv.common.model.bean.LivePageData
import com.zensatro.livestream.iptv.common.model.bean.NewLiveChannel
import com.zensatro.livestream.iptv.common.model.bean.TabData
import com.zensatro.livestream.iptv.common.model.bean.UserInfo
import com.zensatro.livestream.iptv.common.model.repository.DataCallback
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository
import com.therouter.TheRouter
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 应用启动页
 * 功能：初始化应用、加载必要数据、处理版本升级、根据登录状态跳转
 */
class LaunchActivity : BaseActivity() {

    /** 协程任务，用于管理异步操作 */
    private var job: Job? = null

    /** 已等待时长（毫秒） */
    private var waitedMs = 0

    /** 等待异步结果的计数器 */
    @Volatile
    private var pendingCount = 4

    /** 当前启动流程的序号 */
    @Volatile
    private var runId = 0

    /** 提示对话框 */
    private var loadingDialog: ExitDialogFragment? = null

    /** 设置布局，初始化后校验 IP 限制 */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.sport.streamflixtv.brave.retreat.R.layout.layout_splash)
        AppState.init(this)
        LoginTokenProvider.init(AppContext.getContext())
        // The listener is the companion's reloadChannels, which passes a no-op count-down, so
        // channel reloads after start-up never change pendingCount.
        ChannelUpdateNotifier.getInstance().addListener(reloadChannels)
        checkIpLocation()
    }

    /**
     * 处理新Intent
     * 清除之前的状态，重新开始流程
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        AppLogger.log("LaunchActivity onNewIntent: 检测到重启，重新执行初始化流程")
        // The runId bump and the reset of pendingCount to 4 hold the same monitor that the
        // @Synchronized countDownFor uses. A count-down from the old run therefore cannot land
        // between them and lower the new count.
        synchronized(this) {
            runId++
            pendingCount = 4
        }
        waitedMs = 0
        // Cancelling the old polling coroutine leaves no poller running; a new one starts only if
        // the new run's location check succeeds.
        job?.cancel()
        job = null
        AppState.init(this)
        LoginTokenProvider.init(AppContext.getContext())
        checkIpLocation()
    }

    /**
     * 恢复时检查IP可达性
     */
    override fun onResume() {
        super.onResume()
        IpInfoChecker.check("https://api.tvservice.example/mobile/ipinfo/city", baseContext, ChannelConfig.getConfig())
    }

    /** 触发升级检查。 */
    private fun checkUpgrade() {
        XUpdate.newBuild(this, true).updateUrl("upgrade").update(true)
    }

    /** 默认不在启动阶段拦截进入主流程。 */
    private fun shouldBlockEntry(): Boolean = false

    override fun onStart() {
        super.onStart()
        // 上报IP信息（设备型号和VPN状态）
        val map = HashMap<String, String>()
        // Example: model M and brand B are reported as M_B, with vpntype set to yes or no from
        // isVpnUsed; this fires on every start, not only the first.
        map["info"] = Build.MODEL + "_" + Build.BRAND
        if (StatusBarHeightHelper.isVpnUsed(baseContext)) {
            map["vpntype"] = "yes"
        } else {
            map["vpntype"] = "no"
        }
        Analytics2.onEvent("connect_byvpn", map)
    }

    /**
     * 校验 IP 限制。
     *
     * - 非中国大陆：启动各项异步初始化并加载首页数据。
     * - 中国大陆：提示不支持。
     * - 请求失败：检查升级并提示网络异常。
     */
    private fun checkIpLocation() {
        // The run number is captured now and compared in both callbacks, so a response that
        // arrives after onNewIntent has bumped runId is dropped.
        val run = runId
        ULiveTvDataRepository.getInstance().checkDisable(object : DataCallback<IpEnableBean> {
            override fun onSuccess(data: IpEnableBean?) {
                if (run != runId) return
                if (data != null) {
                    AppLogger.log(getString(R.string.status_success) + " = " + data.isChina)
                }
                // A null response is treated like isChina true: it falls through to the
                // not-supported dialog and the limit event.
                if (data != null && !data.isChina) {
                    AuthManager.getInstance().setMalaysia(data.isMalaysia)
                    // startCheckCanGoMain only polls; the four calls after it are the sources that
                    // lower pendingCount.
                    startCheckCanGoMain()
                    loadChannels()
                    startLivePluginAsync()
                    startSceUpdateAsync()
                    loadHomeData()
                    return
                }
                showNetworkErrorDialog(false)
                val map = HashMap<String, String>()
                map["state"] = getString(R.string.state_limit)
                Analytics2.onEvent("ev_iplocation", map)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                if (run != runId) return
                AppLogger.log(getString(R.string.state_fail))
                // On failure the upgrade check still runs and the dialog shows the network-error
                // text instead of not-supported. No poller is started, so this run never routes
                // onward.
                checkUpgrade()
                showNetworkErrorDialog(true)
                try {
                    val map = HashMap<String, String>()
                    map["state"] = getString(R.string.state_fail)
                    // A null errMsg throws at !! and the catch drops the event; a 100-character
                    // message is cut to its first 60 characters.
                    var msg: String = errMsg!!
                    if (msg.length > 60) {
                        msg = msg.substring(0, 60)
                    }
                    map["errMsg"] = msg
                    Analytics2.onEvent("ev_iplocation", map)
                } catch (e: Exception) {
                    // 上报失败时忽略
                }
            }
        })
    }

    /**
     * 显示网络错误或不支持提示对话框，对话框已显示时将其关闭
     * @param showError true 显示网络异常，false 显示不支持
     * @return 是否关闭了已显示的对话框
     */
    private fun showNetworkErrorDialog(showError: Boolean): Boolean {
        // The method toggles: if the dialog is already attached it is dismissed and true is
        // returned without setting a message, so a second call while it is visible closes it.
        if(loadingDialog != null && loadingDialog!!.isAdded) {
            loadingDialog!!.dismissAllowingStateLoss()
            return true
        }
        val mars = ChannelConfig.isMars()
        // One ExitDialogFragment is kept in loadingDialog and reused, built with the isMars flag
        // read when it is first created.
        if(loadingDialog == null) {
            loadingDialog = ExitDialogFragment.newInstance(mars)
        }
        if (showError) {
            val status = if(mars) getString(R.string.exception_network_mars) else getString(R.string.exception_network)
            // The text is set 200 ms later on the main-thread executor, after showDialog below has
            // been called; the two branches differ only in the text.
            MainThreadExecutor.getInstance().postDelayed({
                loadingDialog!!.setMessage(status)
            }, 200L)
        } else {
            MainThreadExecutor.getInstance().postDelayed({
                loadingDialog!!.setMessage(getString(R.string.not_support))
            }, 200L)
        }
        loadingDialog!!.showDialog(supportFragmentManager, "NotSupportDialog")
        return false
    }

    /**
     * 加载首页数据
     * 包括标签列表、广告配置、直播页数据、反馈列表等
     */
    private fun loadHomeData() {
        // Only the tab request chain counts down for loadData. The ad, live-page and feedback
        // requests below fill caches but never touch pendingCount, so routing does not wait for
        // them.
        val run = runId
        ULiveTvDataRepository.getInstance().getHomeTabs(object : DataCallback<TabData> {
            override fun onSuccess(data: TabData?) {
                HomeDataCache.getInstance().setTabData(data)
                // With at least one tab, the first tab's id fetches its VOD page and that callback
                // counts down. With null or empty tabs the count-down happens here instead, so
                // each path counts exactly once.
                if (data != null && data.tabs != null && data.tabs!!.size > 0) {
                    val tabId = data.tabs!![0].id
                    ULiveTvDataRepository.getInstance().getVodPage(tabId, object : DataCallback<VodPageData> {
                        override fun onSuccess(vodPageData: VodPageData?) {
                            HomeDataCache.getInstance().setVodPageData(vodPageData)
                            countDownFor(run, "loadData")
                        }
                        override fun onFail(errCode: Int, errMsg: String) {
                            countDownFor(run, "loadData")
                        }
                    })
                } else {
                    countDownFor(run, "loadData")
                }
            }

            override fun onFail(errCode: Int, errMsg: String) {
                AppLog.log("onError==", "errCode:" + errCode + ",errMsg:" + errMsg)
                countDownFor(run, "loadData fail")
            }
        })

        // For ad-free users both ad slots are cleared without any request.
        if (!AuthManager.getInstance().isAdFree()) {
            ULiveTvDataRepository.getInstance().getInsertAd(object : DataCallback<AdItemConfigBean?> {
                override fun onSuccess(data: AdItemConfigBean?) {
                    // An insert ad is stored only when status is 1 and tvWebPic is non-empty; any
                    // other reply, including null, clears the stored one.
                    if (data?.status == 1 && !data.tvWebPic.isNullOrEmpty()) {
                        AdConfigManager.setInsertAd(data)
                    } else {
                        AdConfigManager.setInsertAd(null)
                    }
                }

                override fun onFail(errCode: Int, errMsg: String) {
                    AppLogger.log("InsertAd: 获取插播广告配置失败, errCode=$errCode, errMsg=$errMsg")
                    AdConfigManager.setInsertAd(null)
                }
            })
            ULiveTvDataRepository.getInstance().getHomeAd(object : DataCallback<AdChannelConfigBean?> {
                override fun onSuccess(data: AdChannelConfigBean?) {
                    // Same rule as the insert ad: status 1 with a non-empty tvWebPic is saved,
                    // anything else clears the home ad.
                    if (data?.status == 1 && !data.tvWebPic.isNullOrEmpty()) {
                        AppLogger.log("HomeAd: 接口返回数据有效，保存到本地, status=${data.status}, tvWebPic=${data.tvWebPic}, type=${data.type}")
                        AdConfigManager.setHomeAd(data)
                    } else {
                        AppLogger.log("HomeAd: 接口返回数据为空或无效，清空本地缓存, data=$data, status=${data?.status}, tvWebPic=${data?.tvWebPic}")
                        AdConfigManager.setHomeAd(null)
                    }
                }

                override fun onFail(errCode: Int, errMsg: String) {
                    AppLogger.log("HomeAd: 获取主页广告配置失败, errCode=$errCode, errMsg=$errMsg")
                    AdConfigManager.setHomeAd(null)
                }
            })
        } else {
            AdConfigManager.setInsertAd(null)
            AdConfigManager.setHomeAd(null)
        }

        // Live-page data is stored on success; a failure leaves AdConfigManager untouched here.
        ULiveTvDataRepository.getInstance().getLivePage(object : DataCallback<LivePageData> {
            override fun onSuccess(data: LivePageData?) {
                AdConfigManager.setLivePage(data)
            }

            override fun onFail(errCode: Int, errMsg: String) {
            }
        })
        ULiveTvDataRepository.getInstance().getFeedbackList(object : DataCallback<List<FeedBackBean?>?> {
            override fun onSuccess(list: List<FeedBackBean?>?) {
                AdConfigManager.setFeedbackList(list)
            }

            override fun onFail(errCode: Int, errMsg: String) {
                Logger.debugWithTag("TAG", "getFeedbackList onFail, code:   $errCode, msg:  $errMsg")
            }
        })
        ULiveTvDataRepository.getInstance().getVodFeedbackList(object : DataCallback<List<FeedBackBean?>?> {
            override fun onSuccess(list: List<FeedBackBean?>?) {
                AdConfigManager.setVodFeedbackList(list)
            }

            override fun onFail(errCode: Int, errMsg: String) {
            }
        })
    }

    /**
     * 异步触发插件更新，失败时同样计数，不阻塞主流程
     */
    private fun startLivePluginAsync() {
        val run = runId
        // Runs on an AppExecutors thread. The finally block counts down even when startUp or
        // initParams throws, so a plugin failure cannot hold the poller until the timeout.
        AppExecutors.get().execute {
            try {
                HelperAgent.startUp(application, "com.zensatro.livestream.iptv.live.channels.LiveHost", "https://api.tvservice.example", false)
                // The request headers are built after startUp and handed to the plugin through
                // initParams.
                val headers = RequestHeaders.buildHeaders(this)
                HelperAgent.initParams(headers)
            } catch (e: Throwable) {
                AppLogger.log("LaunchActivity livePluginUpdate failed: ${e.message}")
            } finally {
                countDownFor(run, "livePluginUpdate")
            }
        }
    }

    /**
     * 异步执行 SCE SDK 初始化
     */
    private fun startSceUpdateAsync() {
        val run = runId
        AppExecutors.get().execute {
            AudioFocusManager.init()
            // The uuid value is the encoded unique device id, followed by a fixed app_channel
            // value.
            val deviceInfo =
                "uuid=" + RequestHeaders.encodeValue(DeviceUtil.getUniqueId(this)) + "&app_channel=Promote_sport"
            AppLogger.log("params = $deviceInfo")
            SceManager.getInstance().start(deviceInfo)
            // The count-down follows SceManager.start, so it is reached once start returns.
            countDownFor(run, "sceUpdate")
        }
    }

    /**
     * 倒计时减一，当所有异步操作完成后由轮询跳转
     * @param from 调用来源（用于日志）
     */
    @Synchronized
    private fun countDown(from: String) {
        // Called only through countDownFor; the poller treats any value at or below zero as done.
        AppLogger.log("launch countDownLatch from=$from")
        pendingCount--
    }

    /** Counts down only for sources started by the current run. */
    @Synchronized
    private fun countDownFor(run: Int, from: String) {
        // This method and countDown both lock the activity, so the runId comparison and the
        // decrement form one step against the reset in onNewIntent. Example: a plugin job started
        // in run 0 that ends after runId became 1 is ignored.
        if (run == runId) countDown(from)
    }

    /**
     * 开始检查是否可以跳转到主页
     * 轮询等待所有异步操作完成
     */
    private fun startCheckCanGoMain() {
        // Any exception thrown inside the polling coroutine is printed and turned into the
        // network-error dialog.
        val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
                showNetworkErrorDelayed()
            }
        }
        // Polls on Dispatchers.IO every 500 ms after an initial 500 ms wait; the job is stored so
        // onNewIntent can cancel it.
        job = lifecycleScope.launch(handler + Dispatchers.IO) {
            delay(500)
            while (true) {
                AppLogger.print("launch curSuccessActive=$pendingCount")
                if (pendingCount <= 0) {
                    // After routing, job?.cancel() ends the loop at the next delay; the rest of
                    // this pass still runs first.
                    routeByLoginState("splash")
                    job?.cancel()
                }
                // waitedMs counts loop passes only and is reset in onNewIntent. It first exceeds
                // 30000 at 30500, on the 61st pass, about 30.5 seconds after launch.
                waitedMs += 500
                if (waitedMs > 30000) {
                    AppLogger.print("launch checkCanGoMain timeout")
                    showNetworkErrorDelayed()
                    job?.cancel()
                }
                delay(500)
            }

        }
    }

    /**
     * 在主线程显示网络错误
     */
    private fun showNetworkErrorDelayed() {
        // The poller runs on IO, so the dialog is shown from a coroutine dispatched to Main.
        lifecycleScope.launch(Dispatchers.Main) {
            showNetworkErrorDialog(true)
        }
    }

    /**
     * 根据本地用户session判断是否进入主界面
     * 离线渠道未登录跳转登录页，离线渠道非VIP跳转激活码页面
     */
    private fun routeByLoginState(from: String) {
        // When not logged in, an offline channel that is not activated goes to login and this
        // activity finishes; every other logged-out case goes straight to the main screen.
        if (!AuthManager.getInstance().isLogin()) {
            if (AuthManager.getInstance().isOfflineChannel() && !AuthManager.getInstance().isActivated()) {
                AppLogger.log("LaunchActivity: 离线渠道未登录，跳转到登录页")
                HomeLogoutReporter.toLogin("启动", "自动启动", this)
                finish()
                return
            }

            if (shouldBlockEntry()) return

            AppLogger.log("LaunchActivity: 未登录但非离线渠道，进入主页")
            goMain(from)
            return
        }
        // 已登录，获取用户信息
        val isFreshInstall = File(applicationContext.filesDir, "version_330_mark.txt").exists()
        ULiveTvDataRepository.getInstance().getUserInfo(object : DataCallback<UserInfo?> {
            override fun onSuccess(userInfo: UserInfo?) {
            if (isFreshInstall && shouldBlockEntry()) {
                return
            }
            // The fetched user info, possibly null, is stored before isVip is read, so the
            // vip_state event and the check below reflect this response.
            AppState.setUserInfo(userInfo)
            val dcMap = HashMap<String, String>()
            dcMap["vip_state"] = AppState.isVip().toString()
            Analytics2.onEvent("user_vip", dcMap)
            // A logged-in offline-channel user who is neither activated nor VIP is sent to the
            // setting/jhm route instead of the main screen.
            if (AuthManager.getInstance().isOfflineChannel() && !AuthManager.getInstance().isActivated() && !AppState.isVip()) {
                AppLogger.log("LaunchActivity: 离线渠道已登录但用户不是VIP，跳转到激活码页面")
                TheRouter.build("setting/jhm").navigation(this@LaunchActivity)
                finish()
                return
            }
            goMain(from)
            }

            override fun onFail(errCode: Int, errMsg: String) {
                if (isFreshInstall && shouldBlockEntry()) {
                    return
                }
                // On failure no user info is stored, so isVip here reflects whatever AppState
                // already held.
                if (AuthManager.getInstance().isOfflineChannel() && !AuthManager.getInstance().isActivated() && !AppState.isVip()) {
                    AppLogger.log("LaunchActivity: 离线渠道已登录但获取用户信息失败，检查VIP状态，不是VIP则跳转到激活码页面")
                    TheRouter.build("setting/jhm").navigation(this@LaunchActivity)
                    finish()
                    return
                }
                goMain(from)
            }
        })
    }

    /**
     * 跳转到主界面
     * @param from 跳转来源
     */
    private fun goMain(from: String) {
        val map = HashMap<String, String>()
        map["state"] = getString(R.string.state_enter)
        Analytics2.onEvent("ev_iplocation", map)

        // MainActivity is started with CLEAR_TOP and NEW_TASK, carrying from under KEY_FROM_NAME;
        // from is splash when reached through the poller, and this activity then finishes.
        val intent = Intent(currentActivity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(MainActivity.KEY_FROM_NAME, from)
        startActivity(intent)
        finish()
    }

    /**
     * Captures the current runId and hands the companion loader a count-down bound to it, so the
     * start-up path counts down while the reload listener does not.
     */
    private fun loadChannels() = runId.let { run -> loadChannels { countDownFor(run, it) } }

    /**
     * The loader lives in the companion, so the listener registered in onCreate captures no
     * activity and can reload channels at any time.
     */
    companion object {
        /** A self-built source imported (SelfBuiltLiveActivity): the channel groups are loaded again, as the start loads them. */
        private val reloadChannels: () -> Unit = { loadChannels {} }

        /**
         * 加载频道列表，只保留含频道的分组
         */
        private fun loadChannels(countDown: (String) -> Unit) {
            // Each outcome calls countDown exactly once, so the start-up count drops by one
            // whether the request succeeds, returns nothing or fails.
            ULiveTvDataRepository.getInstance().newChannels(object : DataCallback<List<NewLiveChannel>> {
                override fun onSuccess(data: List<NewLiveChannel>?) {
                    AppLogger.log("onSuccess==")
                    if (data.isNullOrEmpty()) {
                        countDown("channel data.isNullOrEmpty()")
                        return
                    }
                    // Groups with null or empty channels are dropped: of three groups with one
                    // empty, two are stored. If every group is empty, setChannelGroups is not
                    // called.
                    val newData = ArrayList<NewLiveChannel>()
                    data.forEach {
                        if (!it.channels.isNullOrEmpty()) {
                            newData.add(it)
                        }
                    }
                    if (newData.isEmpty()) {
                        countDown("channel newData.isEmpty()")
                        return
                    }
                    LivePresenter.getInstance().setChannelGroups(newData)
                    countDown("channel success")
                }

                override fun onFail(errCode: Int, errMsg: String) {
                    AppLogger.log("onFail ")
                    Log.w("channelUpdate", "onFail: $errMsg")
                    // Failures are reported as a live_update event carrying the raw errMsg.
                    val map: MutableMap<String, String?> = HashMap()
                    map["errMsg"] = errMsg
                    Analytics2.onEvent("live_update", map)
                    countDown("channel onFail")
                }
            })
        }
    }
}
