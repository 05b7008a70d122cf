/*
 * Builds the two lists of settings rows the user screens show, and publishes each through the one
 * userSettingItems live data, so whichever load published last decides what observers see.
 * loadAccountSettings assembles account rows from login, VIP, device-binding and channel state;
 * loadSettingItems assembles app settings rows. Both read session state at call time and cache
 * nothing, so calling them again reflects changed state. The account load may publish more than
 * once, because a points query can answer later; a generation counter keeps an outdated answer
 * from overwriting a newer list.
 */
package app.core

import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.bean.UserSettingExchangeItem
import com.zensatro.livestream.iptv.user.bean.UserSettingItem
import com.zensatro.livestream.iptv.user.bean.UserSettingOnlyLineItem
import com.zensatro.livestream.iptv.user.bean.UserSettingTwoLineItem
import com.zensatro.livestream.iptv.user.exchange.JfManager
import app.core.SafeMutableLiveData

class UserSettingViewModel : BaseViewModel() {
    /**
     * Shared by both loaders; each publish replaces the whole list rather than merging with the
     * previous one.
     */
    val userSettingItems = SafeMutableLiveData<ArrayList<UserSettingItem>>()

    /**
     * Counts account loads; a points reply republishes only when no newer load has started since
     * its request was made.
     */
    @Volatile
    private var accountLoadGeneration = 0

    fun loadAccountSettings() {
        // Example: loads 1 and 2 run back to back; when load 1's points reply arrives, its
        // generation is 1 but the counter is 2, so its list is not published.
        val generation = ++accountLoadGeneration
        val context = AppContext.context
        val itemsList = ArrayList<UserSettingItem>()

        // 1. 账号信息
        val loginItem = UserSettingTwoLineItem().apply {
            type = 11
            name = MemberState.accessor.loginHint
            // A logged-in user sees their nickname under the login hint; anyone else sees the VIP
            // hint.
            secondName = if (UserSession.instance.isLoggedIn()) AuthManager.getInstance().nickname() else MemberState.accessor.vipHint
            icon = R.drawable.ic_user_setting_login
        }
        itemsList.add(loginItem)

        // 2. 播放历史 and the self-built sources, for a logged-in account
        if (UserSession.instance.isLoggedIn()) {
            val historyItem = UserSettingOnlyLineItem().apply {
                type = 12
                name = context.getString(R.string.history_play)
                icon = R.drawable.ic_user_setting_collect
                routeUrl = "presenter/history"
                needLogin = true
            }
            itemsList.add(historyItem)
            itemsList.add(UserSettingOnlyLineItem().apply {
                type = UserSettingItem.ITEM_MINE_TYPE_SELFBUILD
                name = context.getString(R.string.self_built_source)
                icon = R.drawable.ic_user_setting_collect
                routeUrl = "personal/selfBuilt"
                needLogin = true
            })
        }

        // 3. 设备信息
        if (!UserSession.instance.isDeviceBound()) {
            val deviceInfoItem = UserSettingOnlyLineItem().apply {
                // This row and the points exchange row below both use type 14; they differ in
                // class and routeUrl.
                type = 14
                name = context.getString(R.string.device_info2)
                icon = R.drawable.ic_user_setting_network
                routeUrl = "user/deviceInfo"
                needLogin = false
            }
            itemsList.add(deviceInfoItem)
        }

        if (UserSession.instance.isLoggedIn()) {
            // 4. 积分兑换VIP
            if (!UserSession.instance.isVip() && !ChannelConfig.isHiddenChannel()) {
                val exchangeItem = UserSettingExchangeItem().apply {
                    type = 14
                    name = context.getString(R.string.points_exchange_vip)
                    icon = R.drawable.ic_user_setting_exchange
                    routeUrl = "user/exchangevip"
                    needLogin = false
                    // Starts from the cached remainDays value so the row shows a number before the
                    // live query answers.
                    jfNum = MemberState.accessor.remainDays
                }
                itemsList.add(exchangeItem)
                
                if (UserSession.instance.isExchangeEnabled()) {
                    // 拿到最新积分后刷新列表
                    JfManager.getJfNum { jfNum: Int ->
                        exchangeItem.jfNum = jfNum
                        // Caches the fresh count so the next load starts from it.
                        MemberState.accessor.setRemainDays(jfNum)
                        // This republishes the same itemsList object. If the reply comes back
                        // synchronously, it publishes before the activation-code row is appended,
                        // and the final publish below completes the list.
                        if (generation == accountLoadGeneration) {
                            userSettingItems.setOrPost(itemsList)
                        }
                    }
                }
            }

            // 5. 激活码兑换
            val jhmItem = UserSettingOnlyLineItem().apply {
                type = 15
                name = context.getString(R.string.activate_code_exchange_vip)
                icon = R.drawable.ic_user_setting_jhm
                routeUrl = "setting/jhm"
                needLogin = true
            }
            itemsList.add(jhmItem)
        }

        // Publishes at once with the cached points value; a points reply may publish again later.
        userSettingItems.setOrPost(itemsList)
    }

    /**
     * Has no asynchronous step or generation check, so it publishes exactly once per call.
     */
    fun loadSettingItems() {
        val context = AppContext.context
        val settingItems = ArrayList<UserSettingItem>()

        // 1. 系统更新设置
        val updateItem = UserSettingTwoLineItem().apply {
            type = 1
            val appVersion = "V${DeviceUtil.getVersionName(AppContext.context)}"
            val hasUpdate = UserSession.instance.hasUpgrade()
            name = appVersion
            secondName = select(hasUpdate, context.getString(R.string.upgrade_available), context.getString(R.string.upgrade_latest))
            icon = R.drawable.ic_user_setting_upgrade
        }
        settingItems.add(updateItem)

        // 开机自启设置
        val isAutoBoot = UserSession.instance.isAutoBootEnabled()
        val autoBootItem = UserSettingTwoLineItem().apply {
            type = 2
            name = context.getString(R.string.auto_boot)
            secondName = select(isAutoBoot, context.getString(R.string.auto_boot_on), context.getString(R.string.auto_boot_off))
            icon = R.drawable.ic_user_setting_power_start
        }
        settingItems.add(autoBootItem)

        // 2. 手机版下载
        val comConfig = ChannelConfig.channel
        val guardItem = UserSettingOnlyLineItem().apply {
            type = 3
            name = context.getString(R.string.mobile_version)
            icon = R.drawable.ic_user_setting_mobile_download
            routeUrl = "setting/mobileDownload"
        }
        
        // The mobile-download row is left out for the cntv channel, compared ignoring case.
        // Otherwise it is added for any non-guest, or for a guest holding any of the listed roles.
        if (!comConfig.equals("cntv", true)) {
            if (!UserSession.instance.isGuest() || UserSession.instance.isSuperVip() || UserSession.instance.isPartner() || 
            UserSession.instance.isDeviceBound() || UserSession.instance.isAgent()) {
                settingItems.add(guardItem)
            }
        }

        // 3. 视频解码设置
        if (UserSession.instance.isLoggedIn()) {
            val decodeItem = UserSettingOnlyLineItem().apply {
                type = 4
                name = context.getString(R.string.video_decode)
                icon = R.drawable.ic_user_setting_decode
                routeUrl = "setting/videoDecode"
            }
            settingItems.add(decodeItem)
        }

        // 4. 网络环境检测
        val netCheckItem = UserSettingOnlyLineItem().apply {
            type = 6
            name = context.getString(R.string.network_check)
            icon = R.drawable.ic_user_setting_network
            routeUrl = "setting/netCheck"
        }
        settingItems.add(netCheckItem)

        // 5. 日志上报
        if (MemberState.accessor.isVipActive) {
            val reportItem = UserSettingOnlyLineItem().apply {
                type = 7
                name = context.getString(R.string.log_report)
                icon = R.drawable.ic_user_setting_report
            }
            settingItems.add(reportItem)
        }

        // 6. 联系我们
        if (!UserSession.instance.isVip() && !UserSession.instance.isInternalAccount()) {
            val contactItem = UserSettingOnlyLineItem().apply {
                type = 8
                name = context.getString(R.string.contact_us)
                icon = R.drawable.ic_user_setting_contact
                routeUrl = "setting/contact"
            }
            settingItems.add(contactItem)
        }

        // 7. 语言设置
        val languageItem = UserSettingOnlyLineItem().apply {
            // Type numbers do not follow display order: this row is 10 and the channel row after
            // it is 9.
            type = 10
            name = context.getString(R.string.language_setting)
            icon = R.drawable.ic_user_setting_decode
            routeUrl = "setting/language"
        }
        settingItems.add(languageItem)

        // 8. 渠道号
        val channelItem = UserSettingTwoLineItem().apply {
            type = 9
            name = context.getString(R.string.channel_number)
            secondName = ChannelConfig.channel
            icon = R.drawable.ic_user_setting_upgrade
        }
        settingItems.add(channelItem)

        userSettingItems.setOrPost(settingItems)
    }
}
