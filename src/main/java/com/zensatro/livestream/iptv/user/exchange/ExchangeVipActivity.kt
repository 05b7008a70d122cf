/*
 * Points exchange screen with a focusable left menu beside a ViewPager2 of three pages. Focusing a
 * menu item records its index, and clicking it moves the pager to that index. Moving right past
 * the menu's edge hands focus to the page currently shown. The points count is fetched again on
 * every resume and shown in the header.
 */
package com.zensatro.livestream.iptv.user.exchange

import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.common.bean.LeftMenuData
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.databinding.ActivityExchangeVipBinding
import app.core.ActivityBindingDelegate
import app.core.AdapterWrapper
import app.core.BaseFocusFragment
import app.core.BindingUtils
import app.core.ConsumeJfFragment
import app.core.DimenHelper
import app.core.ExchangePageFragment
import app.core.HistoryAdapter
import app.core.JfTaskFragment
import app.core.LeftMenuPresenter
import app.core.MemberState

/**
 * 积分兑换 VIP 页：左侧菜单 + ViewPager2 三个页面。
 */
class ExchangeVipActivity : BaseKtActivity(R.layout.activity_exchange_vip) {

    /**
     * False when the intent or the extra is missing. It is only passed to the tracking call on
     * menu clicks.
     */
    private val fromDialogFlag by lazy { intent?.getBooleanExtra("from_dialog", false) ?: false }

    private val mBinding by ActivityBindingDelegate.create(this, BindingUtils.emptyCallback()) { activity: ComponentActivity ->
        ActivityExchangeVipBinding.bind(BindingUtils.findRootView(activity))
    }

    private val viewModel: ExchangeVipViewModel by viewModels()

    private lateinit var mMenuList: ArrayList<LeftMenuData>
    private var menuAdapter: HistoryAdapter? = null
    /**
     * Set by the focus listener, not by the click listener. A click therefore moves the pager to
     * the item that last gained focus.
     */
    private var selectedIndex = 0
    /**
     * Order must match pager positions: 0 task, 1 consume, 2 exchange.
     */
    private val fragments = arrayListOf<BaseFocusFragment>()
    /**
     * Tracks the visible page so handleOverstep knows which fragment gets focus.
     */
    private var currentFragment: BaseFocusFragment? = null

    private val pagerAdapter by lazy { VipPagerAdapter(this) }

    override fun initView() {
        setupMenu()
        setupFragments()
    }

    override fun observeData() {
        // After a successful exchange, focus goes back to the menu grid.
        viewModel.exchangeSuccess.observeEvent(this) {
            mBinding.menuGrid.requestFocus()
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so the count also refreshes when returning from another screen.
        observeCount()
    }

    private fun setupMenu() {
        mMenuList = viewModel.buildLeftMenu()
        mBinding.menuGrid.setVerticalSpacing(DimenHelper.getInstance().scaleSize(24))

        val presenter = LeftMenuPresenter().apply {
            setClickListener { _, item ->
                val model = item as LeftMenuData
                // Rebinds every menu row so each one can redraw its selected state.
                menuAdapter?.notifyRangeChanged(0, mMenuList.size)
                // Passing false switches pages at once, with no scroll animation.
                mBinding.viewPager.setCurrentItem(selectedIndex, false)
                JfTrackingReporter.trackPointsPage(fromDialogFlag, mMenuList[selectedIndex].name)
            }
            setFocusChangeListener { _, item, hasFocus ->
                if (hasFocus) {
                    val model = item as LeftMenuData
                    selectedIndex = model.index
                }
            }
        }
        menuAdapter = HistoryAdapter(presenter)
        mBinding.menuGrid.setAdapter(AdapterWrapper(menuAdapter))
        menuAdapter?.setItems(mMenuList)

        // Whatever handleOverstep returns is passed straight back to the grid.
        mBinding.menuGrid.setOverstepBorderListener { _, _, direction ->
            handleOverstep(direction)
        }
    }

    /**
     * 越界方向为 2 时把焦点交给当前页面。
     */
    private fun handleOverstep(direction: Int): Boolean {
        if (direction == 2) {
            currentFragment?.onFocusComing(View.FOCUS_RIGHT)
        }
        // Returns true for every direction, not only direction 2.
        return true
    }

    private fun setupFragments() {
        // A fragment from restoredPage is reused when there is one. Otherwise a new page is
        // created for that slot.
        fragments.add(restoredPage(0) ?: JfTaskFragment())
        fragments.add(restoredPage(1) ?: ConsumeJfFragment())
        fragments.add(restoredPage(2) ?: ExchangePageFragment())

        // The adapter is attached only after the list is filled, because it reads its count and
        // pages from fragments.
        mBinding.viewPager.adapter = pagerAdapter
        currentFragment = fragments[0]

        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position indexes into fragments, which works because the adapter returns
                // fragments[position] for each page.
                currentFragment = fragments[position]
            }
        })
    }

    fun observeCount() {
        JfManager.queryJfCount { count: Int ->
            if (isDestroyed) {
                return@queryJfCount
            }
            mBinding.jfCountText.text = count.toString()
            // Also stores the count in MemberState, so the header text and that stored value stay
            // the same.
            MemberState.accessor.setJfCount(count)
        }
    }

    /**
     * Inner class so it can read the activity's fragments list directly.
     */
    private inner class VipPagerAdapter(activity: FragmentActivity) :
        FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            // Returns the instances already held in fragments rather than building new ones.
            return fragments[position] as Fragment
        }
    }
}
