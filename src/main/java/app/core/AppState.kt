package app.core

import android.app.Activity
import com.therouter.TheRouter
import com.zensatro.livestream.iptv.common.model.bean.UserInfo
import com.zensatro.livestream.iptv.common.model.repository.DataCallback
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The user's VIP state (times in seconds, on the server's clock) and the one way to the VIP page:
 * every opener hands its source tag to the PayProvider registered with TheRouter.
 */
object AppState {
    @JvmField
    val instance = this
    private val listeners = CopyOnWriteArrayList<OnChangeListener>()

    @get:JvmName("isVipValue")
    val isVip: Boolean
        get() = isVip()

    /** Only a signed-in user holds the VIP kept from the last fetch. */
    @JvmStatic
    fun isVip(): Boolean = isLoggedIn() && AuthManager.getInstance().expireTime > getCurrentTime()

    @JvmStatic
    fun isVipAllowed(): Boolean = isVip()

    @JvmStatic
    fun isPlayable(): Boolean = isVip()

    @JvmStatic
    fun isLoggedIn(): Boolean = AuthManager.getInstance().isLogin

    /** The terms are accepted when signing in; there is no other consent step. */
    @JvmStatic
    fun isPrivacyAccepted(): Boolean = isLoggedIn()

    /** Now on the server's clock, from the offset measured at the last user-info fetch. */
    @JvmStatic
    fun getCurrentTime(): Long =
        System.currentTimeMillis() / 1000 + AuthManager.getInstance().prefs().getLong("time_offset", 0)

    @JvmStatic
    fun getServerTime(): Long = getCurrentTime()

    @JvmStatic
    fun getStartTime(): Long = getCurrentTime()

    @JvmStatic
    fun startTime(): Long = getCurrentTime()

    @JvmStatic
    fun getVipExpireTime(): Long = AuthManager.getInstance().expireTime

    @JvmStatic
    fun getExpireTime(): Long = getVipExpireTime()

    @JvmStatic
    fun endTime(): Long = getVipExpireTime()

    @JvmStatic
    fun getSportExpireTime(): Long = AuthManager.getInstance().prefs().getLong("sport_expire_time", 0)

    /** Keeps the fetched user (null keeps what is stored) and tells the listeners the VIP state. */
    @JvmStatic
    fun setUserInfo(info: UserInfo?) {
        if (info != null) {
            val offset = if (info.currTime > 0) info.currTime - System.currentTimeMillis() / 1000 else 0
            AuthManager.getInstance().prefs().edit()
                .putString("user_id", info.id.toString())
                .putString("name", info.name)
                .putString("avatar", info.avatar)
                .putString("email", info.email)
                .putBoolean("is_new", info.isNew)
                .putInt("login_type", info.loginType)
                .putLong("expire_time", info.expireTime)
                .putLong("sport_expire_time", info.tyExpireTime)
                .putLong("time_offset", offset)
                .apply()
        }
        MemberState.accessor.setVipActive(isVip())
        notifyListeners()
    }

    @JvmStatic
    fun saveUser(info: UserInfo?) = setUserInfo(info)

    @JvmStatic
    fun updateUserInfo(info: UserInfo?) = setUserInfo(info)

    /** Fetches the signed-in user again and keeps it; logged out, the listeners just hear the state. */
    @JvmStatic
    fun refresh() {
        if (!isLoggedIn()) return notifyListeners()
        ULiveTvDataRepository.getInstance().getUserInfo(object : DataCallback<UserInfo> {
            override fun onSuccess(data: UserInfo?) = setUserInfo(data)

            override fun onFail(code: Int, msg: String?) {}
        })
    }

    @JvmStatic
    fun checkVipState() = refresh()

    /** An activation code was redeemed: the device counts as activated and the VIP is fetched. */
    @JvmStatic
    fun onExchangeSuccess() {
        AuthManager.getInstance().prefs().edit().putBoolean("activated", true).apply()
        refresh()
    }

    @JvmStatic
    fun onExchangeDismissed() = refresh()

    @JvmStatic
    fun onLoginPageDestroyed() = refresh()

    @JvmStatic
    fun setPaid(paid: Boolean) {
        if (paid) refresh()
    }

    /** The user's kind when a VIP page opened (0 logged out, 1 never VIP, 2 VIP, 3 VIP ran out), -1 once cleared. */
    private var pageUserType = -1

    @JvmStatic
    fun userType(): Int = pageUserType

    /** A VIP page opens (or a payment ended): note the user's kind and fetch the VIP state. */
    @JvmStatic
    fun init() {
        val auth = AuthManager.getInstance()
        pageUserType = if (!isLoggedIn()) 0 else if (isVip()) 2 else if (auth.hasOpenedVip()) 3 else 1
        refresh()
    }

    @JvmStatic
    fun start() = init()

    @JvmStatic
    fun clear() {
        pageUserType = -1
    }

    @JvmStatic
    fun stop() = clear()

    @JvmStatic
    fun reset() = clear()

    /** The launch screen readies the VIP page's provider. */
    @JvmStatic
    fun init(activity: Activity) {
        TheRouter.get(PayProvider::class.java)?.init(activity)
    }

    private fun notifyListeners() {
        val vip = isVip()
        MainThreadExecutor.getInstance().postDelayed({ listeners.forEach { it.onChanged(vip) } }, 0)
    }

    @JvmStatic
    fun addListener(listener: OnChangeListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: OnChangeListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun register(listener: OnChangeListener) = addListener(listener)

    @JvmStatic
    fun unregister(listener: OnChangeListener) = removeListener(listener)

    @JvmStatic
    fun addVipListener(listener: OnChangeListener) = addListener(listener)

    @JvmStatic
    fun removeVipListener(listener: OnChangeListener) = removeListener(listener)

    /** Opens the VIP page; from is the source tag, resourceId/resourceName the item that led there. */
    @JvmStatic
    @JvmOverloads
    fun openVip(from: String, resourceId: String? = null, resourceName: String? = null) {
        TheRouter.get(PayProvider::class.java)?.toPay(from, resourceName, resourceId, null, AppContext.getContext())
    }

    @JvmStatic
    fun openVipPage(from: String) = openVip(from)

    @JvmStatic
    fun openPurchasePage(from: String) = openVip(from)

    @JvmStatic
    fun recordEvent(from: String) = openVip(from)

    @JvmStatic
    fun showVipPurchase(from: String, resourceId: String?, resourceName: String?) = openVip(from, resourceId, resourceName)

    @JvmStatic
    fun onOpenVipClick(from: String, resourceId: String?, resourceName: String?) = openVip(from, resourceId, resourceName)

    @JvmStatic
    fun reportEvent(from: String, resourceId: String?, resourceName: String?) = openVip(from, resourceId, resourceName)
}

/** The account fetch, under the live sport screen's name. */
typealias AccountRefresher = AppState
