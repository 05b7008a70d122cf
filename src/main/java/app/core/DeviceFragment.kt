/*
 * Shows a TV grid of user setting rows and handles their clicks, in one of two modes chosen by the
 * fragment tag. In "MineFragment" mode it registers as a StateListener, loads account settings,
 * and refreshes the avatar row and the points row on resume and reset. Otherwise it only loads
 * general setting items. The view model's LiveData feeds onDataReady, which rebuilds the
 * HistoryAdapter that initView created. ItemAdapter's presenters send every click to
 * handleItemClick, which dispatches on the item type or the route.
 */
package app.core

import android.util.ArrayMap
import android.view.View
import androidx.fragment.app.viewModels
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.jx.global.upgrade.XUpdate
import com.zensatro.livestream.iptv.common.bean.Empty60Type
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.bean.UserSettingExchangeItem
import com.zensatro.livestream.iptv.user.bean.UserSettingItem
import com.zensatro.livestream.iptv.user.bean.UserSettingOnlyLineItem
import com.zensatro.livestream.iptv.user.bean.UserSettingTwoLineItem
import com.zensatro.livestream.iptv.user.exchange.JfManager
import com.zensatro.livestream.iptv.user.setting.UserCenterActivity
import com.therouter.TheRouter

class DeviceFragment : BaseFragment(R.layout.fragment_user_item),
    StateListener {
    /**
     * Null until initView runs, so every access goes through a safe call.
     */
    private var gridView: TvVerticalGridView? = null
    private val viewModel: UserSettingViewModel by viewModels()
    private var adapter: HistoryAdapter? = null

    override fun onDataReady() {
        // Each emission replaces the whole list as spacer, items, spacer, so the item at list
        // index i sits at adapter position i + 1.
        viewModel.userSettingItems.observe(this) { items ->
            adapter?.clear()
            adapter?.add(Empty60Type())
            adapter?.addAll(items)
            adapter?.add(Empty60Type())
            // Position 0 is the leading spacer row
            if (isMineFragment() && AuthManager.getInstance().shouldSelectFirstItem()) {
                // Posting defers the selection until the grid has taken in the rebuilt rows.
                gridView?.post {
                    gridView?.setSelectedPosition(1)
                }
            }
        }
    }

    /**
     * The mode depends only on the tag the fragment was added with, so it stays fixed for the
     * fragment's life.
     */
    private fun isMineFragment(): Boolean {
        return "MineFragment" == tag
    }

    private fun reportClick(item: UserSettingItem) {
        // Types 1 and 11 are reported under fixed labels, and every other type under its own name.
        val name = when (item.type) {
            1 -> "升级"
            11 -> "头像"
            else -> item.name
        }
        val property = ArrayMap<String, Any>()
        property["bon_name"] = name
        Analytics.track("mypage_bonclick", property)
    }

    private fun handleItemClick(item: UserSettingItem) {
        reportClick(item)
        // Types 11, 2, 1 and 7 are matched before the route checks, so they act even with an empty
        // routeUrl. Any other type with an empty routeUrl does nothing. A route that needs login
        // redirects a logged-out user to the logout reporter instead of navigating.
        when {
            item.type == 11 -> {
                context?.let {
                    if (AuthManager.getInstance().isLogin()) {
                        TheRouter.build("user/info").navigation(it)
                    } else {
                        HomeLogoutReporter.report("我的", "头像", it)
                    }
                }
            }

            item.type == 2 -> toggleAutoStart(item)
            item.type == 1 -> checkUpdate()
            item.type == 7 -> LogReport.instance.startCollect()
            //配置了路由直接跳转否则按type自行处理
            item.routeUrl.isEmpty() -> {}
            item.needLogin && !AuthManager.getInstance().isLogin() -> {
                context?.let { HomeLogoutReporter.report("我的", item.name, it) }
            }

            else -> TheRouter.build(item.routeUrl).navigation(context)
        }
    }

    private fun toggleAutoStart(item: UserSettingItem) {
        // Only two-line rows have a second line to show the state, so other items are ignored.
        if (item !is UserSettingTwoLineItem) {
            return
        }
        // The old value is read before flipping it, so the label shows the new state: if it was
        // off, the setting turns on and the "opened" text is shown.
        val wasAutoStart = AuthManager.getInstance().isAutoStart()

        AuthManager.getInstance().setAutoStart(!wasAutoStart)

        val property = ArrayMap<String, Any>()
        item.secondName = if (!wasAutoStart) {
            "开机自启动功能已打开"
        } else {
            "开机自启动功能已关闭"
        }
        property["bon_name"] = item.secondName
        Analytics.track("mypage_bonclick", property)
        adapter?.notifyItemRangeChanged(item.type, 1)
    }

    /**
     * 刷新兑换码和vip状态
     */
    private fun refreshExchangeItems() {
        if (!isMineFragment()) {
            return
        }
        // Works on the adapter's live rows, so the indexes found below are adapter positions;
        // returns if no adapter exists yet.
        val items = adapter?.items ?: return
        // The avatar row is type 11; its title takes the login hint and its second line takes the
        // VIP hint, unless AuthManager asks for the custom second name.
        val headIndex = items.indexOfFirst { it is UserSettingItem && it.type == 11 }
        if (headIndex >= 0) {
            val headItem = items[headIndex] as? UserSettingTwoLineItem
            val accessor = MemberState.accessor
            headItem?.let {
                it.name = accessor.loginHint
                it.secondName =
                    if (AuthManager.getInstance().useCustomSecondName()) SecondNameProvider.getSecondName() else accessor.vipHint
            }
            adapter?.notifyItemRangeChanged(headIndex, 1)
        }
        val index = items.indexOfFirst { it is UserSettingExchangeItem }
        if (index >= 0) {
            val item = items[index] as? UserSettingExchangeItem
            // When logged in, the points arrive asynchronously and the row is redrawn in the
            // callback. When logged out, points and remaining days are reset to 0 at once.
            if (AuthManager.getInstance().isLogin()) {
                JfManager.getJfNum { jf ->
                    item?.let { it.jfNum = jf;MemberState.accessor.setRemainDays(jf) }
                    adapter?.notifyItemRangeChanged(index, 1)
                }
            } else {
                item?.let { it.jfNum = 0;MemberState.accessor.setRemainDays(0) }
                adapter?.notifyItemRangeChanged(index, 1)
            }
        }
    }

    private fun checkUpdate() {
        // The updater opens only when AuthManager reports a newer version; it also returns quietly
        // if the fragment has no context.
        if (!AuthManager.getInstance().hasNewVersion()) {
            ToastUtil.showToast("已经是最新版本啦")
            return
        }
        val context = context ?: return
        XUpdate.newBuild(context, false).updateUrl("upgrade").update(false)
    }

    override fun initData() {
        super.initData()

        // Listener registration here is paired with its removal in onDestroyView, both guarded by
        // the same tag check.
        if (isMineFragment()) {
            StateListeners.addListener(this)
            viewModel.loadAccountSettings()
        } else {
            viewModel.loadSettingItems()
        }
    }

    override fun initView(view: View) {
        gridView = view.findViewById(R.id.grid_view)
        // The spacing scales with screen height: 25 times the height scale, truncated to an int.
        gridView?.setVerticalSpacing((25 * ApiRegistry.getHeightScale()).toInt())
        gridView?.setEnableAutoSelected(false)

        isMineFragment()
        // Left (direction 0) hands focus back to the activity; returning true consumes every border
        // overstep.
        gridView?.setOverstepBorderListener { _, _, direction ->
            if (direction == 0) {
                (activity as? UserCenterActivity)?.restoreFocus()
            }
            true
        }

        // 200 is the spacer height given to the EmptyPresenter for the Empty60Type rows.
        val adapter = ItemAdapter(200)
        // The row adapter is wrapped twice; onDataReady and refreshExchangeItems work on the
        // HistoryAdapter layer.
        this.adapter = HistoryAdapter(adapter)
        gridView?.setAdapter(AdapterWrapper(this.adapter))
    }

    override fun onDestroyView() {
        if (isMineFragment()) {
            StateListeners.removeListener(this)
        }
        super.onDestroyView()
    }

    override fun onFocusComing(keyCode: Int): Boolean {
        // Any incoming focus is handed to the grid, and returning true reports it as handled.
        gridView?.requestFocus()
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; refreshExchangeItems itself does nothing outside Mine mode.
        refreshExchangeItems()
    }

    override fun reset() {
        // This check repeats the guard inside refreshExchangeItems.
        if (isMineFragment()) {
            refreshExchangeItems()
        }
    }

    /**
     * Maps each row class to a presenter; the three clickable presenters all send to
     * handleItemClick, and the spacer rows get a non-clickable EmptyPresenter.
     */
    inner class ItemAdapter(spacerHeight: Int) : PresenterRowAdapter() {
        init {
            val userSettingPresenter = UserSettingPresenter()
            userSettingPresenter.setClickListener { _, item ->
                handleItemClick(item as UserSettingItem)
            }
            register(
                UserSettingOnlyLineItem::class.java,
                userSettingPresenter
            )

            val exchangePresenter = ExchangePresenter()
            exchangePresenter.setClickListener { _, item ->
                handleItemClick(item as UserSettingExchangeItem)
            }
            register(
                UserSettingExchangeItem::class.java,
                exchangePresenter
            )

            val presenter = TwoLinePresenter()
            presenter.setClickListener { _, item ->
                handleItemClick(item as UserSettingItem)
            }
            register(
                UserSettingTwoLineItem::class.java,
                presenter
            )

            register(
                Empty60Type::class.java, EmptyPresenter(0, spacerHeight)
            )
        }
    }
}
