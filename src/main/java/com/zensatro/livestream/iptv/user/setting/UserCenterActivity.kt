package com.zensatro.livestream.iptv.user.setting

import android.view.KeyEvent
import android.view.View
import app.core.DeviceFragment
import app.core.MemberViewBinding
import app.core.VipMemberNoticeDialog
import app.core.findRootView
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.common.event.LoginStatusChangeEvent
import com.zensatro.livestream.iptv.user.R
import org.greenrobot.eventbus.Subscribe

/**
 * The user centre (route user/center): the tabs 我的 (account rows) and 设置 (system rows), each a
 * DeviceFragment (its mode given by its tag) in the content area, and the VIP member notice. Focusing a tab shows its list;
 * right enters the list, and left from the list comes back to the tab (restoreFocus).
 */
class UserCenterActivity : BaseKtActivity(R.layout.user_activity_center) {
    private val binding by lazy { MemberViewBinding.bind(findRootView(this)) }
    private var currentTab: View? = null

    override fun initView() {
        bindTab(binding.btnMine, MINE_TAG)
        bindTab(binding.btnSetting, SETTING_TAG)
        binding.btnMemberNotice.setOnClickListener {
            VipMemberNoticeDialog.create().show(supportFragmentManager, "VipMemberNoticeDialog")
        }
        binding.btnMine.requestFocus()
        showTab(binding.btnMine, MINE_TAG)
    }

    private fun bindTab(tab: View, tag: String) {
        tab.setOnFocusChangeListener { _, hasFocus -> if (hasFocus && !isDestroyed) showTab(tab, tag) }
        tab.setOnClickListener { enterList(tag) }
        tab.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_DOWN && enterList(tag)
        }
    }

    private fun enterList(tag: String): Boolean =
        (supportFragmentManager.findFragmentByTag(tag) as? DeviceFragment)?.onFocusComing(KeyEvent.KEYCODE_DPAD_RIGHT) ?: false

    /** Shows the tab's list, hiding the other one; each list is made once. */
    private fun showTab(tab: View, tag: String) {
        if (currentTab === tab) return
        currentTab?.isSelected = false
        tab.isSelected = true
        currentTab = tab
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        listOf(MINE_TAG, SETTING_TAG).mapNotNull { manager.findFragmentByTag(it) }.forEach { transaction.hide(it) }
        val list = manager.findFragmentByTag(tag)
        if (list != null) transaction.show(list)
        else transaction.add(R.id.fl_content, DeviceFragment(), tag)
        transaction.commitNow()
    }

    /** A login made from the centre (a row's login gate): the account rows are built again, for the account. */
    @Subscribe
    fun onMessage(event: LoginStatusChangeEvent) {
        val list = supportFragmentManager.findFragmentByTag(MINE_TAG) ?: return
        val rebuilt = DeviceFragment()
        supportFragmentManager.beginTransaction().remove(list).add(R.id.fl_content, rebuilt, MINE_TAG)
            .apply { if (list.isHidden) hide(rebuilt) }.commitNowAllowingStateLoss()
    }

    /** Focus back on the tab whose list is shown. */
    fun restoreFocus() {
        currentTab?.requestFocus()
    }

    private companion object {
        const val MINE_TAG = "MineFragment"
        const val SETTING_TAG = "SettingFragment"
    }
}
