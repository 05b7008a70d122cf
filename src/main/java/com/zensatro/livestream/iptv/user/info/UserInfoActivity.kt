/*
 * Shows the signed-in user's profile page: nickname, avatar, film and sport membership sections, a
 * device-list fragment, the request device ID and a logout flow. initView sets up the membership
 * sections, wires the buttons, registers this activity as a listener with AppState, SportVipState
 * and StateListeners, then adds the device fragment. Each onResume fetches user info, stores it in
 * AppState, passes its allLogin list to the fragment and repaints through refreshVipViews.
 * Listener callbacks repaint after a short delay. onDestroy unregisters under the same conditions
 * initView used to register.
 */
package com.zensatro.livestream.iptv.user.info

import android.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.core.AppLogger
import app.core.AppState
import app.core.AuthManager
import app.core.BooleanValueListener
import app.core.ContextCompatHelper
import app.core.DeviceListFragment
import app.core.HomeLogoutReporter
import app.core.ImageLoader
import app.core.LoginHelper
import app.core.LogoutDialog
import app.core.LogoutExitDialog
import app.core.MemberState
import app.core.OnChangeListener
import app.core.PreferenceStore2
import app.core.RequestHeaders
import app.core.Resettable
import app.core.SportVipInfo
import app.core.SportVipManager
import app.core.SportVipState
import app.core.StateListeners
import app.core.ToastUtil
import app.core.setVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.common.model.bean.UserInfo
import com.zensatro.livestream.iptv.common.model.repository.DataCallback
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.databinding.ActivityUserInfoBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The three interfaces are served by onChanged, onValueChanged and reset, and each of them ends in
 * refreshVipViews.
 */
class UserInfoActivity : BaseKtActivity(R.layout.activity_user_info),
    OnChangeListener, BooleanValueListener, Resettable {
    /**
     * Created on the first logout click and reused after that, so its confirm listener is attached
     * only once.
     */
    private var logoutDialog: LogoutDialog? = null
    private val mBinding by viewBinding(ActivityUserInfoBinding::bind)

    /**
     * Stays null until addOnlineListFragment runs at the end of initView, so any showDevices call
     * before then is skipped by the safe call.
     */
    private var onlineListFragment: DeviceListFragment? = null

    /**
     * Read once per activity. Registration in initView and removal in onDestroy therefore always
     * see the same value, even if AuthManager's mode changes meanwhile.
     */
    private val filmVipState by lazy {
        AuthManager.getInstance().isFilmVipMode()
    }

    override fun getPageName(): String {
        return "personal_center"
    }

    /**
     * Mirrors the registration conditions in initView so that only listeners that were added get
     * removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!isFilmVip()) {
            AppState.removeVipListener(this)
        }
        if (SportVipManager.isSportVipEnabled()) {
            SportVipState.removeListener(this)
            StateListeners.removeListener(this)
        }

    }

    override fun onResume() {
        super.onResume()
        if (AuthManager.getInstance().isLogin()) {
            // Posting to the root view runs the fetch from the view's message queue instead of
            // inside onResume itself.
            mBinding.root.post {
                fetchUserInfo()
            }
        }
    }

    private fun updateFilmVipViews() {
        // In film-VIP mode the film membership section is hidden completely.
        val isVisible = !isFilmVip()
        mBinding.tvSectionFilmVip.setVisible(isVisible)
        mBinding.tvVipDesc.setVisible(isVisible)
        mBinding.btnOpenVip.setVisible(isVisible)
    }

    private fun updateFilmVipAvatarLabel() {
        val c = AppState
        // A gap of zero or more means the expiry time is not in the future.
        val gap = c.getCurrentTime() - c.getVipExpireTime()
        if (gap >= 0L) {
            mBinding.ivAvatarLabel.setVisible(false)
            if (c.getVipExpireTime() > 0L) {
                // Treats the gap as seconds and converts it to days. For example, a gap of
                // 31,622,400 gives 366 days, which is above 365 and picks the accent colour; a gap
                // of 864,000 gives 10 days and picks white_60.
                val result = gap * 1.0F / (1 * 24 * 60 * 60)
                if (result > 365) {
                    mBinding.tvVipDesc.setTextColor(Color.parseColor("#FFBD8D"))
                } else {
                    mBinding.tvVipDesc.setTextColor(ContextCompatHelper.getColor(this, R.color.white_60))
                }
            } else {
                // A non-positive expiry time with a non-negative gap takes the accent colour, with
                // no day count.
                mBinding.tvVipDesc.setTextColor(Color.parseColor("#FFBD8D"))
            }
            ImageLoader.loadRes(this, R.drawable.bg_normal, mBinding.ivBackground)
        } else {
            // Expiry still ahead: show the avatar label and the VIP background.
            mBinding.ivAvatarLabel.setVisible(true)
            mBinding.tvVipDesc.setTextColor(Color.parseColor("#FFBD8D"))
            ImageLoader.loadRes(this, R.drawable.bg_vip, mBinding.ivBackground)
        }
    }

    private fun updateSportVipViews() {
        val isVip = isSportVip()
        // The divider appears only when the sport section shows and the film section is not
        // hidden.
        mBinding.dividerBeforeSport.setVisible(isVip && !isFilmVip())
        mBinding.tvSectionSportVip.setVisible(isVip)
        mBinding.tvSportVipDesc.setVisible(isVip)
        mBinding.btnOpenSportVip.setVisible(isVip)
    }

    /**
     * Decides the avatar label and background from sport expiry alone. refreshVipViews calls this
     * only in film-VIP mode, where no film state competes for the avatar.
     */
    private fun updateSportAvatarLabel() {
        if (AppState.getCurrentTime() - SportVipState.getExpireTime() >= 0L) {
            mBinding.ivAvatarLabel.setVisible(false)
            ImageLoader.loadRes(this, R.drawable.bg_normal, mBinding.ivBackground)
        } else {
            mBinding.ivAvatarLabel.setVisible(true)
            ImageLoader.loadRes(this, R.drawable.bg_vip, mBinding.ivBackground)
        }
    }

    /**
     * Uses the same day rule as updateFilmVipAvatarLabel, but with sport expiry. Here a
     * non-positive expiry turns the text white_100 rather than the accent colour.
     */
    private fun updateSportVipDesc() {
        val gap = AppState.getCurrentTime() - SportVipState.getExpireTime()
        if (gap >= 0) {
            if (SportVipState.getExpireTime() > 0L) {
                val result = gap * 1.0F / (1 * 24 * 60 * 60)
                if (result > 365) {
                    mBinding.tvSportVipDesc.setTextColor(Color.parseColor("#86EFAC"))
                } else {
                    mBinding.tvSportVipDesc.setTextColor(ContextCompatHelper.getColor(this, R.color.white_60))
                }
            } else {
                mBinding.tvSportVipDesc.setTextColor(ContextCompatHelper.getColor(this, R.color.white_100))
            }
        } else {
            mBinding.tvSportVipDesc.setTextColor(Color.parseColor("#86EFAC"))
        }
    }

    private fun isFilmVip(): Boolean {
        return filmVipState
    }

    private fun addOnlineListFragment() {
        val df = DeviceListFragment()
        onlineListFragment = df
        supportFragmentManager.beginTransaction().replace(R.id.list_fragment_online, df).commit()
        // Runs the replace at once, so the fragment is attached before initView goes on.
        supportFragmentManager.executePendingTransactions()
    }

    private fun isSportVip() = SportVipManager.isShowSportVip()

    private fun isLifecycleCreated() =
        lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)

    // 统一的退出处理，退出成功与失败时行为一致
    private fun handleExit() {
        // Offline channels show an exit dialog instead of closing this screen.
        if (AuthManager.getInstance().isOfflineChannel()) {
            AppLogger.log("UserInfoActivity: 离线渠道退出登录，显示退出提示对话框")
            LogoutExitDialog.newInstance().showDialog(obtainFragmentManager(), "LogoutExitDialog")
        } else {
            finish()
        }
    }

    /**
     * Both outcomes clear the local login before handleExit, so the user ends up logged out
     * locally even when the server call fails.
     */
    private fun logout() {
        ULiveTvDataRepository.getInstance()
            .logout(object : DataCallback<Any?> {
                override fun onFail(code: Int, msg: String?) {
                    LoginHelper.clearLocalLogin()
                    // Shows the server message unless it is null or blank. In those cases it shows
                    // a fixed network-error text.
                    ToastUtil.show(
                        if (msg != null) {
                            val msg = if (msg.isBlank()) {
                                null
                            } else {
                                msg
                            }
                            if (msg != null) {
                                msg
                            } else {
                                "网络异常，已清除本地登录，请重新登录"
                            }
                        } else {
                            "网络异常，已清除本地登录，请重新登录"
                        }
                    )
                    handleExit()
                }

                override fun onSuccess(loginBeanList: Any?) {
                    // Only the success path sets this preference flag.
                    PreferenceStore2.put("has_self_build_success_recent", true)
                    LoginHelper.clearLocalLogin()
                    handleExit()
                }
            })
    }

    private fun updateUserInfoViews() {
        if (AuthManager.getInstance().isLogin()) {
            // A null nickname or avatar becomes empty. An empty avatar shows the default head
            // image instead of loading a URL.
            mBinding.tvNickname.text = AuthManager.getInstance().getNickname() ?: ""
            val avatar = AuthManager.getInstance().getAvatar() ?: ""
            if (avatar.isEmpty()) {
                mBinding.ivAvatar.setImageResource(R.drawable.ic_head_empty_default)
            } else {
                ImageLoader.loadUrl(this, avatar, mBinding.ivAvatar)
            }
            mBinding.btnLogin.text = "退出登录"
        } else {
            mBinding.tvNickname.text = getString(R.string.user_info_tips)
            mBinding.ivAvatar.setImageResource(R.drawable.ic_default_head_normal)
            mBinding.btnLogin.text = getString(R.string.go_login)
            // Logged out: the device list is cleared. This only happens once the fragment exists.
            onlineListFragment?.showDevices(null)
        }
        // Runs in both branches, so the membership views repaint whether or not a user is logged
        // in.
        refreshVipViews()
    }

    private fun refreshVipViews() {
        // 生命周期检查，确保在Activity销毁后不执行
        if (!isLifecycleCreated()) return

        // The film description and label are only drawn when the film section is visible.
        if (!isFilmVip()) {
            mBinding.tvVipDesc.text = MemberState.getVipDesc()
            updateFilmVipAvatarLabel()
        }
        // When both sections show, the film label still owns the avatar and the sport state only
        // colours its own text. In film-VIP mode, sport expiry drives the avatar; with no sport
        // VIP either, the avatar falls back to the plain look.
        if (isSportVip()) {
            mBinding.tvSportVipDesc.text = SportVipInfo.getDesc()
            updateSportVipDesc()
            if (isFilmVip()) {
                updateSportAvatarLabel()
            }
        } else if (isFilmVip()) {
            mBinding.ivAvatarLabel.setVisible(false)
            ImageLoader.loadRes(this, R.drawable.bg_normal, mBinding.ivBackground)
        }
    }

    private fun fetchUserInfo() {
        // Returns at once for logged-out users, so neither callback runs.
        if (!AuthManager.getInstance().isLogin()) return
        ULiveTvDataRepository.getInstance()
            .getUserInfo(object : DataCallback<UserInfo> {
                override fun onSuccess(info: UserInfo?) {
                    // Stores the response in AppState before repainting, because refreshVipViews
                    // reads membership state from there and not from info.
                    AppState.updateUserInfo(info)
                    onlineListFragment?.showDevices(info?.allLogin)
                    refreshVipViews()

                }

                override fun onFail(code: Int, msg: String?) {
                    // 失败时也要更新列表，清除旧数据
                    onlineListFragment?.showDevices(null)
                    refreshVipViews()
                }
            })
    }

    private fun showDeviceId() {
        // The id the requests carry, as the device list shows it. An empty ID is shown as unknown.
        val deviceId = RequestHeaders.buildHeaders(this)["deviceId"].orEmpty()
        mBinding.tvDeviceId.text = if (deviceId.isNotEmpty()) "当前设备ID: $deviceId" else "当前设备ID: 未知"
    }

    /**
     * Order matters. updateUserInfoViews runs before the fragment exists, so its showDevices call
     * does nothing here, and listeners are registered only after the first repaint.
     */
    override fun initView() {
        updateFilmVipViews()
        updateSportVipViews()
        mBinding.btnLogin.setOnClickListener {
            if (AuthManager.getInstance().isLogin()) {
                toggleLogoutDialog()
            } else {
                // Logged-out clicks go to login instead of opening the logout dialog.
                HomeLogoutReporter.toLogin("我的", "个人信息", this)
            }
        }
        if (!isFilmVip()) {
            mBinding.btnOpenVip.setOnClickListener {
                AppState.openVip("我的页面&我的会员引导")
            }
            mBinding.btnOpenVip.text =
                if (AuthManager.getInstance().hasOpenedVip()) getString(R.string.open2_vip) else getString(
                    R.string.open_vip
                )
        }
        // The click handler is attached even when the sport button is hidden.
        mBinding.btnOpenSportVip.setOnClickListener {
            SportVipManager.openSportVip(this, "我的页面&个人信息体育会员", null, null)
        }
        if (isSportVip()) {
            mBinding.btnOpenSportVip.text = getString(R.string.open_sport_vip)
        }

        updateUserInfoViews()
        if (!isFilmVip()) {
            AppState.addVipListener(this)
        }
        if (SportVipManager.isSportVipEnabled()) {
            SportVipState.addListener(this)
            StateListeners.addListener(this)
        }

        addOnlineListFragment()
        showDeviceId()
    }

    override fun reset() {
        // Recomputes sport section visibility as well as repainting, since sport VIP state may
        // have changed.
        updateSportVipViews()
        refreshVipViews()
    }

    /**
     * Returns true when the click dismissed a dialog that was showing. Otherwise it shows the
     * dialog, creating it if needed, and returns false.
     */
    private fun toggleLogoutDialog(): Boolean {
        if (logoutDialog?.isAdded == true) {
            logoutDialog?.dismissAllowingStateLoss()
            return true
        }
        if (logoutDialog == null) {
            logoutDialog = LogoutDialog.newInstance()
            logoutDialog?.setOnActionListener(object : LogoutDialog.OnActionListener {
                override fun confirm() {
                    logout()
                }

                override fun cancel() {
                }
            })
        }
        logoutDialog?.showDialog(obtainFragmentManager(), "LogoutDialog")
        return false
    }

    override fun onValueChanged(present: Boolean) {
        // Sport updates are ignored while the sport section is hidden.
        if (!isSportVip()) return
        lifecycleScope.launch(Dispatchers.Main) {
            // Repaints 800 ms later. lifecycleScope cancels the wait on destroy, and the lifecycle
            // check guards the repaint as well.
            delay(800L)
            if (isLifecycleCreated()) {
                refreshVipViews()
            }
        }
    }

    override fun onChanged(present: Boolean) {
        // In film-VIP mode no film listener was registered, so any call here is ignored.
        if (isFilmVip()) return
        // Only a true value schedules a repaint, 1500 ms later. A false value leaves the views
        // unchanged.
        if (present) {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(1500L)
                if (isLifecycleCreated()) {
                    refreshVipViews()
                }
            }
        }
    }
}
