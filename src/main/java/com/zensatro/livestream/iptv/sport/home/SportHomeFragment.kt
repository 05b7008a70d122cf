/*
 * Builds a D-pad driven sport home screen with a "more detail" button above a vertical list that
 * is filled from three SportHomeViewModel LiveData streams. The banner observer clears the list,
 * puts the banner at index 0 and turns on onResume handling. The hot-schedule observer inserts a
 * title and an item right after the banner. The focus-race observer appends a title, an item and a
 * bottom bean, but only when its match list is non-empty. The shared FocusTracker singleton
 * remembers the last focused view, and its consumeFocusRequest decides whether applyFocusRequest
 * reloads the banner, which rebuilds the list through those observers.
 */
package com.zensatro.livestream.iptv.sport.home

import android.util.ArrayMap
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.core.AdapterWrapper
import app.core.Analytics
import app.core.BaseViewModel
import app.core.DeviceState
import app.core.FocusTracker
import app.core.HistoryAdapter
import app.core.IntBackedBase
import app.core.PageStateView
import app.core.SportHomeAdapter
import app.core.SportHomeViewModel
import app.core.SportNavigator
import app.core.UserSession
import app.core.bindFragmentView
import app.core.setColorRes
import app.core.setDrawableRes
import app.core.setFocusVisible
import com.zensatro.livestream.iptv.sport.R
import com.zensatro.livestream.iptv.sport.bean.SportHomeBottomBean
import com.zensatro.livestream.iptv.sport.bean.SportHomeHotBean
import com.zensatro.livestream.iptv.sport.bean.SportHomeRaceBean
import com.zensatro.livestream.iptv.sport.bean.SportHomeTitleBean
import com.zensatro.livestream.iptv.sport.databinding.FragmentSportHomeBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SportHomeFragment : IntBackedBase(R.layout.fragment_sport_home) {

    // region ViewBinding
    val mBinding: FragmentSportHomeBinding by bindFragmentView(
        { FragmentSportHomeBinding.bind(requireView()) }
    )
    // endregion

    // ViewModel 用于获取首页赛事数据
    val viewModel: SportHomeViewModel by viewModels()

    private lateinit var sportAdapter: SportHomeAdapter
    /**
     * Null until initView wraps sportAdapter in it, and the observers use safe calls, so
     * insertions made before then are dropped.
     */
    private var historyAdapter: HistoryAdapter? = null
    /**
     * Latest banner; the click handler does nothing while it is null.
     */
    private var raceBean: SportHomeRaceBean? = null

    private var skipResume = true // 赛事数据加载前跳过 onResume 处理
    /**
     * Lets DPAD_DOWN in the list hide the button, and is reset to false on every reload in
     * applyFocusRequest.
     */
    private var focusListShown = false // 焦点赛事列表已显示
    /**
     * Stays null until the first banner arrives, and onResume only counts a login change once it
     * holds a value.
     */
    private var lastLoginState: Boolean? = null // 上次记录的登录状态

    override fun getViewModelOwner(): BaseViewModel = viewModel

    override fun onDataReady() {
        viewModel.errorState.observe(this) {
            DeviceState.getInstance().stop()
            // The 200 ms focus request runs in lifecycleScope, so it is cancelled if the
            // fragment's lifecycle ends first.
            lifecycleScope.launch {
                delay(200)
                mBinding.tvMoreDetail.requestFocus()
            }
        }

        // 观察 赛事 LiveData
        viewModel.raceBannerData.observe(this) { bean ->

            raceBean = bean
            mBinding.tvMoreDetail.setFocusVisible(true)

            // 更新 UI
            refreshMoreDetail()
            // Clearing before inserting at 0 makes a reload replace the old sections instead of
            // adding to them, and the tracked view is dropped because its row is gone.
            historyAdapter?.clear()
            FocusTracker.getInstance().setFocusedView(null)

            historyAdapter?.insert(0, bean)
            skipResume = false
            lastLoginState = UserSession.getInstance().isLoggedIn()
            FocusTracker.getInstance().markReady()
        }

        // 观察 热门赛程 LiveData
        viewModel.hotListData.observe(this) { bean ->
            val hasFocus = mBinding.recyclerView.hasFocus()
            val selectedPosition = mBinding.recyclerView.selectedPosition
            // With an empty list (banner not yet in) the title goes to 0 and the item to 1;
            // otherwise they go to 1 and 2, right below the banner, even if focus-race sections
            // were already appended.
            val indexTitle = if (historyAdapter?.count() == 0) 0 else 1
            historyAdapter?.insert(indexTitle, SportHomeTitleBean("热门赛程"))
            historyAdapter?.insert(indexTitle + 1, bean)
            // 重新设置焦点，因为添加了 page header
            selectAfterLayout(hasFocus, selectedPosition)
        }

        // 观察 焦点赛事 LiveData
        viewModel.raceListData.observe(this) { bean ->
            // 当数据为空时不显示该 section 内容
            val dataList = bean.matchItemList
            // Returning early leaves focusListShown false, so DPAD_DOWN in the list never hides
            // the button.
            if (dataList.isNullOrEmpty()) {
                return@observe
            }
            focusListShown = true
            val hasFocus = mBinding.recyclerView.hasFocus()
            val selectedPosition = mBinding.recyclerView.selectedPosition
            // These are appended at the end, so they land after the hot schedule only if that
            // section arrived first.
            historyAdapter?.add(SportHomeTitleBean("我的焦点赛事"))
            historyAdapter?.add(bean)
            historyAdapter?.add(SportHomeBottomBean())
            // 重新设置焦点，因为添加了 page header
            selectAfterLayout(hasFocus, selectedPosition)
        }

        viewModel.raceLoadedState.observe(this) {
            DeviceState.getInstance().stop()
        }
    }

    override fun initData() {
        // 加载数据
        viewModel.loadBannerData()
    }

    override fun initView(view: View) {
        // 初始化列表适配器并指定事件监听器
        sportAdapter = SportHomeAdapter({ v, k ->
            when (k) {
                KeyEvent.KEYCODE_DPAD_LEFT -> fragmentCallback?.onNavigateToMenu()
                KeyEvent.KEYCODE_DPAD_UP -> mBinding.tvMoreDetail.requestFocus()
                KeyEvent.KEYCODE_DPAD_DOWN -> if (focusListShown) {
                    mBinding.tvMoreDetail.setFocusVisible(false)
                }
            }
        }, { v, k ->
            when (k) {
                KeyEvent.KEYCODE_DPAD_LEFT -> fragmentCallback?.onNavigateToMenu()
                KeyEvent.KEYCODE_DPAD_UP -> mBinding.tvMoreDetail.postDelayed({
                    mBinding.tvMoreDetail.setFocusVisible(true)
                }, 200)
            }
        })
        historyAdapter = HistoryAdapter(sportAdapter)
        mBinding.recyclerView.setWindowAlignmentOffsetPercent(45f)
        mBinding.recyclerView.adapter = AdapterWrapper(historyAdapter)

        initListener()
    }

    /**
     * Restores the tracked view if it is still attached and shown; otherwise drops a stale
     * reference and refocuses the button. It returns true in both cases and false only when an
     * exception is caught.
     */
    override fun onFocusComing(dir: Int): Boolean {
        return try {
            val focusedView = FocusTracker.getInstance().getFocusedView()
            // 以下判断可检测视图是否可见
            if (focusedView != null && focusedView.isAttachedToWindow && focusedView.isShown) {
                focusedView.requestFocus()
                true
            } else {
                if (focusedView != null) {
                    FocusTracker.getInstance().setFocusedView(null)
                }
                refreshMoreDetail()
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible forces a reload request, and hiding stops DeviceState.
        if (!hidden) {
            applyFocusRequest(true)
        } else {
            DeviceState.getInstance().stop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (skipResume) {
            return
        }
        // Example: with lastLoginState false and a now logged-in session, the tracker is reset and
        // a forced request is made; with no change the request is not forced, and
        // consumeFocusRequest decides.
        if (DeviceState.getInstance().getState() == 3) {
            val logState = UserSession.getInstance().isLoggedIn()
            val isLoginChanged = lastLoginState != null && lastLoginState != logState
            lastLoginState = logState
            if (isLoginChanged) {
                FocusTracker.getInstance().reset()
                applyFocusRequest(true)
            } else {
                applyFocusRequest(false)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        DeviceState.getInstance().stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the tracker from holding a view of the destroyed hierarchy.
        FocusTracker.getInstance().setFocusedView(null)
    }

    fun applyFocusRequest(ignoreState: Boolean) {
        if (FocusTracker.getInstance().consumeFocusRequest(ignoreState)) {
            // The list is about to be rebuilt, so the focus-race sections count as absent until
            // they arrive again.
            focusListShown = false
            DeviceState.getInstance().start()
            viewModel.loadBannerData()
        }
    }

    fun refreshMoreDetail() {
        // Acts only while the fragment is visible and DeviceState reports state 3; focus is
        // requested 200 ms after the button is shown.
        if (!isVisible) {
            return
        }

        val state = DeviceState.getInstance().getState()
        if (state == 3) {
            mBinding.tvMoreDetail.setFocusVisible(true)
            mBinding.tvMoreDetail.postDelayed({
                refocusMoreDetail()
            }, 200)
        }
    }

    private fun refocusMoreDetail() {
        // Visibility is checked again because the fragment may have been hidden during the delay.
        if (isVisible) {
            mBinding.tvMoreDetail.requestFocus()
        }
    }

    // 为“更多详情”按钮设置点击、焦点与按键监听
    fun initListener() {
        mBinding.tvMoreDetail.setOnClickListener(::onMoreDetailClick)
        mBinding.tvMoreDetail.setOnFocusChangeListener(::onMoreDetailFocusChange)
        mBinding.tvMoreDetail.setOnKeyListener(::onMoreDetailKey)
    }

    private fun onMoreDetailFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Lets onFocusComing return focus to this button later.
            FocusTracker.getInstance().setFocusedView(v)
        }
        mBinding.tvMoreDetail.setColorRes(if (hasFocus) R.color.color_1A1A1A else R.color.white_80)
        mBinding.tvMoreDetail.setDrawableRes(if (hasFocus) R.drawable.ic_more_focus else R.drawable.ic_more_normal)
    }

    private fun onMoreDetailClick(v: View) {
        raceBean?.let {
            // 启动焦点赛详情页
            SportNavigator.trackAndJumpSport(requireContext(), it.matchID, it.status, it.title, 1)
            Analytics.track("sport_banner_click", ArrayMap<String, Any?>().apply {
                this["comp_name"] = it.title
            })
        }
    }

    private fun onMoreDetailKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down events are handled, and key-up events pass through.
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }

        // RIGHT and UP are consumed so focus cannot leave the button that way.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            fragmentCallback?.onNavigateToMenu()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // DOWN moves into the list only when it has children, but the key is consumed either
            // way.
            if (mBinding.recyclerView.childCount != 0) {
                mBinding.recyclerView.requestFocus()
            }
            return true
        }
        return false
    }

    private fun selectPosition(index: Int) {

        if (!isAdded || view == null) {
            return
        }

        val count = historyAdapter?.count() ?: 0
        if (count <= 0) {
            return
        }

        // Example: with 3 items an index of 5 becomes 2, and -1 (nothing selected) becomes 0.
        val finalIndex = index.coerceIn(0, count - 1)

        mBinding.recyclerView.selectedPosition = finalIndex
        mBinding.recyclerView.requestFocus()
    }

    fun selectAfterLayout(hasFocus: Boolean, index: Int) {
        // Acts only if the list had focus before the insert; posting defers the selection until
        // after the change is processed.
        if (!hasFocus) {
            return
        }
        mBinding.recyclerView.post {
            selectPosition(index)
        }
    }

    override fun getPageStateView(): PageStateView = mBinding.loadingView

}
