/*
 * Hosts a two-tab login screen for D-pad input. One tab holds a QR fragment and the other an
 * account fragment, and whichever is active is swapped into frag_container. Clicks, focus changes
 * and arrow keys all go through switchTab, which keeps currentTab, the fragment and the label
 * selection in step. When the view model reports a login result, input is locked, a status event
 * is posted and a delayed step picks where to go before finishing. onStop sends a quit analytics
 * event each time the activity stops.
 */
package com.zensatro.livestream.iptv.user.login

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.View
import android.view.ViewParent
import androidx.activity.viewModels
import app.core.Analytics2
import app.core.AppLogger
import app.core.AppState
import app.core.AppStateEventBus
import app.core.BaseFragment
import app.core.BaseViewModel
import app.core.HandlerUtil
import app.core.LoginFragment
import app.core.LoginViewModel
import app.core.BindingUtils
import app.core.QrLoginFragment
import app.core.UserSession
import app.core.chooseString
import app.core.viewBinding
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.common.bean.RegisterJfDetail
import com.zensatro.livestream.iptv.common.event.LoginStatusChangeEvent
import com.zensatro.livestream.iptv.common.loading.PagLoadingView
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.databinding.UserActivityLoginBinding
import com.therouter.TheRouter
import java.util.HashMap

class LoginActivity : BaseKtActivity(R.layout.user_activity_login) {
    /**
     * Binds the layout through ActivityBindingFactory, which looks up the activity's root view, so
     * it is only usable once the content view exists.
     */
    private val mBinding by viewBinding(BindingUtils.emptyCallback(), ActivityBindingFactory())
    private val mViewModel: LoginViewModel by viewModels()

    /**
     * Both tab fragments are created once with the activity, and switching tabs puts the same
     * instance back into the container rather than a new one.
     */
    private val firstTabFragment = QrLoginFragment()

    private val secondTabFragment = LoginFragment()

    /**
     * Starting at -1 means the first switchTab call, with 0 or 1, never hits the early return.
     */
    private var currentTab = -1

    /**
     * Assigned only in switchTab, and initView always calls switchTab, so it is set before any
     * later use.
     */
    private lateinit var currentFragment: BaseFragment

    /**
     * Set on a login result and never reset here. It swallows every key and back press until the
     * delayed step closes this activity.
     */
    private var loginInProgress = false

    /**
     * Filled by the register-points observer. While it is null, openGiftsJf does nothing.
     */
    private var registerJfDetail: RegisterJfDetail? = null

    private val loginFrom by lazy { intent?.getStringExtra("loginfrom") ?: "" }

    /**
     * Builds the quit event from the current UserSession state. Any exception while building or
     * sending it is caught and ignored, so onStop still completes.
     */
    fun logQuitEvent() {
        try {
            val hashMap = HashMap<String,String>()
            val emailType = chooseString(UserSession.getInstance().isNewUser(), "新用户注册", "老用户登录")
            hashMap.put("email_type", emailType)
            hashMap.put("email_information", UserSession.getInstance().getEmailInformation().orEmpty())
            hashMap.put("log_type", UserSession.getInstance().getLogType().orEmpty())
            val loginState = chooseString(UserSession.getInstance().isLoggedIn(), "是", "否")
            hashMap.put("login_state", loginState)
            Analytics2.logEvent("log_quit", hashMap)
        } catch (e: Exception) {

        }
    }

    /**
     * Opens the gifts page only if register-points data has arrived, passing its four fields as
     * route extras.
     */
    private fun openGiftsJf() {
        registerJfDetail?.let {
            TheRouter.build("user/giftsJf")
                .withInt("key_jf", it.activePoint)
                .withInt("key_day", it.exchangeDuration)
                .withLong("key_id", it.exchangeId)
                .withInt("key_exchange_jf", it.exchangePoint)
                .navigation(this)
        }
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getPageName(): String = "login"

    /**
     * In password-only mode the first label is hidden and the second tab is shown. Otherwise the
     * QR tab is shown. The focus request is posted, so switchTab runs first. When the posted focus
     * reaches the label, its focus listener calls switchTab with the current index and returns
     * early.
     */
    override fun initView() = with(mBinding) {
        if (UserSession.getInstance().isOnlyPassLogin()) {
            tvLoginFirst.visibility = View.GONE
            tvLoginSecond.text = "请输入您的账号"
            tvLoginSecond.isSelected = true
            tvLoginSecond.post {
                focusSecondTab()
            }
            switchTab(1)
        } else {
            tvLoginFirst.visibility = View.VISIBLE
            tvLoginFirst.isSelected = true
            tvLoginSecond.isSelected = false
            tvLoginFirst.post {
                focusFirstTab()
            }
            switchTab(0)
        }
        // A click selects its tab. The hidden first label is never marked selected.
        tvLoginFirst .setOnClickListener {
            switchTab(0)
            tvLoginFirst.isSelected = true
            tvLoginSecond.isSelected = false
        }
        tvLoginSecond.setOnClickListener {
            switchTab(1)
            tvLoginSecond.isSelected = true
            if (tvLoginFirst.visibility == View.VISIBLE) {
                tvLoginFirst.isSelected = false
            }
        }
        // Gaining focus switches to that label's tab. Losing it leaves the label selected for a
        // short check, so the active tab stays marked when focus moves down into the fragment.
        tvLoginFirst.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.isSelected = true
                tvLoginSecond.isSelected = false
                switchTab(0)
            } else {
                scheduleClearSelection(view)
            }
        }
        tvLoginSecond.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.isSelected = true
                if (tvLoginFirst.visibility == View.VISIBLE) {
                    tvLoginFirst.isSelected = false
                }
                switchTab(1)
            } else {
                scheduleClearSelection(view)
            }
        }
    }

    /**
     * For example, with currentTab -1, switchTab(0) puts the QR fragment in, sets currentTab to 0,
     * selects the first label and clears the second. A second switchTab(0) does nothing.
     */
    private fun switchTab(index: Int) {
        // A closing page's fragments hand the focus to a tab as they go: no tab switches then.
        if (currentTab == index || isDestroyed) return
        val targetFragment = if (index == 0) firstTabFragment else secondTabFragment
        currentFragment = targetFragment
        currentTab = index
        // commit() schedules the replace rather than running it at once, so the new fragment's
        // views are not attached when this method returns.
        supportFragmentManager.beginTransaction().replace(R.id.frag_container, currentFragment).commit()
        mBinding.tabLogin.currTabIndex = currentTab
        if (mBinding.tvLoginFirst.visibility == View.VISIBLE) {
            mBinding.tvLoginFirst.isSelected = index == 0
        }
        mBinding.tvLoginSecond.isSelected = index == 1
    }

    private fun focusFirstTab() = with(mBinding) {
        tvLoginFirst.requestFocus()
    }

    private fun focusSecondTab() = with(mBinding) {
        tvLoginSecond.requestFocus()
    }

    /**
     * Returning true consumes a key. The branches that return false do so before super, so that
     * key is not passed on to the window's views.
     */
    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 登录过程中不给用户进行任何操作
        if (loginInProgress) return true
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    val isOnlyPass = UserSession.getInstance().isOnlyPassLogin()
                    if (isOnlyPass) return false
                    if (mBinding.tvLoginFirst.isFocused) {
                        // The target label is made focusable before requestFocus, because a view
                        // that is not focusable cannot take focus. The label being left becomes
                        // unfocusable only after it has lost focus.
                        mBinding.tvLoginSecond.isFocusable = true
                        mBinding.tvLoginSecond.requestFocus()
                        mBinding.tvLoginFirst.isFocusable = false
                        mBinding.tvLoginSecond.isSelected = true
                        mBinding.tvLoginFirst.isSelected = false
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Leaving the left key alone on btn_toggle_mask stops the tab-switching checks
                    // below from running for it.
                    if (currentFocus?.id == R.id.btn_toggle_mask) return false
                    val isOnlyPass = UserSession.getInstance().isOnlyPassLogin()
                    if (isOnlyPass) return false
                    if (mBinding.tvLoginSecond.isFocused) {
                        mBinding.tvLoginFirst.isFocusable = true
                        mBinding.tvLoginFirst.requestFocus()
                        mBinding.tvLoginSecond.isFocusable = false
                        mBinding.tvLoginFirst.isSelected = true
                        mBinding.tvLoginSecond.isSelected = false
                        return true
                    }
                    // 焦点在 Fragment 容器内且不在标签栏内时, 切回第一个标签并把焦点移到标签上
                    val currentFocus = currentFocus
                    if (currentFocus != null) {
                        var isInContainer = false
                        var isInTab = false
                        var viewParent : ViewParent ?= currentFocus.parent
                        while (viewParent != null) {
                            if (viewParent === mBinding.fragContainer) {
                                isInContainer = true
                            }
                            if (viewParent === mBinding.tabLogin) {
                                isInTab = true
                                break
                            }
                            viewParent = viewParent.parent
                        }
                        if (isInContainer && !isInTab && currentTab == 1) {
                            switchTab(0)
                            mBinding.tvLoginFirst.isFocusable = true
                            mBinding.tvLoginFirst.requestFocus()
                            mBinding.tvLoginSecond.isFocusable = false
                            return true
                        }
                    }
                }
                // Focus inside the fragment moves back up to the label of the active tab. Both
                // labels are made focusable first, because the arrow-key branches may have made
                // one unfocusable.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // 焦点在 Fragment 容器内且不在标签栏内时, 把焦点移回当前标签
                    val currentFocus = currentFocus
                    if (currentFocus != null) {
                        var isInContainer = false
                        var isInTab = false
                        var viewParent : ViewParent ?= currentFocus.parent
                        while (viewParent != null) {
                            if (viewParent === mBinding.fragContainer) {
                                isInContainer = true
                            }
                            if (viewParent === mBinding.tabLogin) {
                                isInTab = true
                                break
                            }
                            viewParent = viewParent.parent
                        }
                        if (isInContainer && !isInTab) {
                            mBinding.tvLoginSecond.isFocusable = true
                            mBinding.tvLoginFirst.isFocusable = true
                            if (currentTab == 1) {
                                mBinding.tvLoginSecond.requestFocus()
                            } else {
                                mBinding.tvLoginFirst.requestFocus()
                            }
                            return true
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * When focus moves from one label to the other, tabLogin still has focus after 50 ms and the
     * old label is cleared. When focus has gone into the fragment, the label stays selected.
     */
    private fun scheduleClearSelection(view: View) {
        view.isSelected = true
        mBinding.tabLogin.postDelayed({ clearSelectedIfTabFocused(view) }, 50)
    }

    private fun clearSelectedIfTabFocused(view: View) {
        if (mBinding.tabLogin.hasFocus()) {
            view.isSelected = false
        }
    }

    /**
     * The two LiveData sources are observed with this activity as owner, so delivery follows its
     * lifecycle.
     */
    override fun initObserver() = mViewModel.run {
        getRegisterJfData().observe(this@LoginActivity) {
            registerJfDetail = it
        }
        getLoginResult().observe(this@LoginActivity) {
            // Set before the delayed step so that no key or back press can act during the 3000 ms
            // wait.
            loginInProgress = true
            AppStateEventBus.post(LoginStatusChangeEvent())
            // Register login is checked before the VIP check, so a register login never reaches
            // the VIP branch even when shouldCheckVip is true.
            when {
                UserSession.getInstance().isRegisterLogin() -> {
                    HandlerUtil.postDelayed({
                        // setResult runs before finish so that the result goes back to the caller.
                        setResult(RESULT_OK)
                        openGiftsJf()
                        finish()
                    }, 3000)
                }
                UserSession.getInstance().shouldCheckVip() -> {
                    // 登录成功,非VIP需跳去输入激活码
                    HandlerUtil.postDelayed({
                        // VIP status is read after the delay. A non-VIP user is sent to the
                        // activation page, and this locked screen closes behind it.
                        if(!AppState.isVip()){
                            AppLogger.log("LoginActivity: 登录成功但非 VIP，跳转到激活码页面")
                            TheRouter.build("setting/jhm").navigation(this@LoginActivity)
                            finish()
                        } else {
                            AppLogger.log("LoginActivity: 登录成功且为 VIP，跳转到主页")
                            setResult(RESULT_OK)
                            openGiftsJf()
                            TheRouter.build("main").navigation(this@LoginActivity)
                            finish()
                        }
                    }, 3000)
                }
                else -> {
                    // Neither a register login nor a VIP check applies here. The result is set and
                    // the gifts page opened, if data exists, before closing.
                    HandlerUtil.postDelayed({
                        openGiftsJf()
                        setResult(RESULT_OK)
                        finish()
                    }, 3000)
                }
            }
        }
    }

    /**
     * Back presses are dropped while the delayed step after a login result is pending.
     */
    override fun onBackPressed() {
        if (loginInProgress) return
        super.onBackPressed()
    }

    override fun getLoadingView(): PagLoadingView {
        return mBinding.loadView
    }

    /**
     * AppState is told after super.onDestroy, once the activity is already destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppState.onLoginPageDestroyed()
    }

    /**
     * onStop also runs when another page covers this one, such as the gifts page, so the quit
     * event can be sent more than once per visit.
     */
    override fun onStop() {
        super.onStop()
        logQuitEvent()
    }
}
