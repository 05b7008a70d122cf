/*
 * Runs the self-built live screen: a left menu grid whose entries switch a four-page ViewPager2
 * without animation. onDataReady builds the menu first and then the pages. Each page change
 * updates currentFragment, so the grid's border handler can reach the visible page. When a menu
 * item gains focus its index is recorded, and a click then opens that page and logs the item name.
 * ViewModel events can move focus into the menu or reset it to the first entry, and a back press
 * can wait while a recent build is synced.
 */
package com.zensatro.livestream.iptv.personal.selfbuilt

import android.util.ArrayMap
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.core.Analytics
import app.core.AdapterWrapper
import app.core.BindingDelegates
import app.core.BindingUtils
import app.core.ChannelManageFragment
import app.core.ChannelUpdateNotifier
import app.core.DimenHelper
import app.core.HistoryAdapter
import app.core.LeftMenuPresenter
import app.core.LifecycleScopes
import app.core.PerActivitySelfBuildLiveBinding
import app.core.PreferenceStore2
import app.core.SelfBuildCreateFragment
import app.core.SelfBuildImportFragment
import app.core.SelfBuildWhatFragment
import app.core.SelfBuiltLiveViewModel
import app.core.ToastUtil
import app.core.ViewHolderBase.BaseViewHolder
import app.core.ViewModelFragment
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.common.bean.LeftMenuData
import com.zensatro.livestream.iptv.personal.R
import kotlinx.coroutines.delay

/**
 * 自建直播主页
 */
class SelfBuiltLiveActivity : BaseKtActivity(R.layout.per_activity_self_build_live) {

    private val mBinding by BindingDelegates.activityBinding(this, BindingUtils.noOpCallback()) { activity: ComponentActivity ->
        PerActivitySelfBuildLiveBinding.bind(BindingUtils.findRootView(activity))
    }
    private val viewModel by viewModels<SelfBuiltLiveViewModel>()

    private val fragmentsList = ArrayList<ViewModelFragment>()
    /**
     * Created on first use in setupFragments; it serves the instances held in fragmentsList rather
     * than building new ones, so its item count is always the list size.
     */
    private val fragmentsAdapter by lazy { FragmentsAdapter(this) }
    private var currentFragment: ViewModelFragment? = null


    /**
     * 菜单相关
     */
    private var menuAdapter: HistoryAdapter? = null
    private lateinit var mMenuList: ArrayList<LeftMenuData>
    /**
     * Index of the last menu entry that gained focus; it doubles as the page position opened on
     * click and by the reset handler.
     */
    private var selectedIndex = 0
    /**
     * True during the three-second wait after a back press, so further back presses return at once
     * and cannot start a second wait.
     */
    private var syncing = false


    private fun setupLeftMenu() {
        mMenuList = viewModel.loadMenuList()
        mBinding.menuGrid.setVerticalSpacing(DimenHelper.getInstance().scaleSize(24))

        val itemCreator = LeftMenuPresenter()
        // The clicked item's own index is not read: the page comes from selectedIndex, which the
        // focus listener set when this item gained focus. Every item is rebound so each one
        // redraws its selected state.
        itemCreator.setClickListener { view: View, item: Any ->
            item as LeftMenuData
            reportBonClick(item.name)
            menuAdapter?.notifyRangeChanged(0, mMenuList.size)
            mBinding.viewPager.setCurrentItem(selectedIndex, false)
        }
        itemCreator.setFocusChangeListener { view, item, b ->
            if (b) {
                selectedIndex = (item as LeftMenuData).index
            }
        }
        val adapter = HistoryAdapter(itemCreator)
        menuAdapter = adapter
        mBinding.menuGrid.setAdapter(AdapterWrapper(adapter))
        adapter.setItems(mMenuList)
        mBinding.menuGrid.setOverstepBorderListener { view, baseViewHolder, i ->
            handleOverstepBorder(view, baseViewHolder, i)
        }
    }

    private fun handleOverstepBorder(view: View, baseViewHolder: BaseViewHolder, i: Int): Boolean {
        // Only the value 2 reaches the visible page; the result of isBackHandled is dropped, and
        // true is returned in every case.
        if (i == 2) {
            currentFragment?.isBackHandled()
        }
        return true
    }


    private fun setupFragments() {
        // Each slot takes the page from restoredPage when that is non-null, else a new fragment;
        // this order fixes which menu index opens which page, so index 2 opens
        // ChannelManageFragment.
        fragmentsList.add(restoredPage(0) ?: SelfBuildImportFragment())
        fragmentsList.add(restoredPage(1) ?: SelfBuildCreateFragment())
        fragmentsList.add(restoredPage(2) ?: ChannelManageFragment())
        fragmentsList.add(restoredPage(3) ?: SelfBuildWhatFragment())
        mBinding.viewPager.adapter = fragmentsAdapter
        currentFragment = fragmentsList[0]
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentFragment = fragmentsList[position]
            }
        })
    }

    inner class FragmentsAdapter(activity: FragmentActivity) :
        FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
            return fragmentsList[position]
        }

        override fun getItemCount(): Int {
            return fragmentsList.size
        }

    }


    override fun onPreCreate() {

    }

    override fun onDataReady() {
        setupLeftMenu()
        setupFragments()
    }

    override fun observeViewModel() {
        // Moves the grid selection to the posted position and gives the grid focus, which in turn
        // triggers the focus listener that updates selectedIndex.
        viewModel.focusMenuEvent().observe(this) {
            mBinding.menuGrid.setSelectedPosition(it)
            mBinding.menuGrid.requestFocus()
        }
        viewModel.resetMenuEvent().observe(this) {
            mBinding.menuGrid.setSelectedPosition(0)
            // The old entry is deselected before selectedIndex changes, otherwise it would stay
            // marked; mMenuList must already be set by setupLeftMenu or this lateinit access
            // throws.
            mMenuList[selectedIndex].setSelected(false)
            selectedIndex = 0
            mMenuList[selectedIndex].setSelected(true)
            menuAdapter?.notifyRangeChanged(0, mMenuList.size)

            mBinding.viewPager.setCurrentItem(0, false)
            mBinding.menuGrid.clearFocus()
        }
    }

    private fun reportBonClick(bonName: String) {
        val params = ArrayMap<String, Any>()
        params["bon_name"] = bonName
        Analytics.logEvent("selfchannel_bonclick", params)
    }

    override fun onBackPressed() {
        if (syncing) {
            return
        }
        // When a build succeeded recently, listeners are notified and a toast is shown, then the
        // activity finishes after 3000 ms instead of at once; otherwise the default back handling
        // runs.
        val selfBuiltRecently = PreferenceStore2.decodeBoolean("has_self_build_success_recent")
        if (selfBuiltRecently) {
            ChannelUpdateNotifier.getInstance().notifyChanged()
            ToastUtil.show(getString(R.string.syncing_self_buld_channel))
            syncing = true
            LifecycleScopes.of(this).launchTask {
                delay(3000)
                syncing = false
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

}
