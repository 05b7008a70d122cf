/*
 * Shows the points task list in a TV vertical grid and sends a clicked task to login, the main
 * screen or a QR code page, chosen by its redirect type. initView builds the grid's adapter.
 * onDataReady then observes the view model's task list and refills that adapter on each emission.
 * onResume asks the view model to reload, so the list refreshes each time the fragment returns.
 * Moving focus up past the first row hands focus back to the tab bar through a view-model event.
 */
package app.core

import android.view.View
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.zensatro.livestream.iptv.common.bean.Empty60Type
import com.zensatro.livestream.iptv.common.bean.JfTaskDetail
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.exchange.JfTrackingReporter
import com.therouter.TheRouter

class JfTaskFragment : BaseGridFragment(R.layout.fragment_get_jf) {

    private var gridView: TvVerticalGridView? = null
    private var adapter: HistoryAdapter? = null

    override fun onDataReady() {
        // Each emission replaces the whole list in this order: clear, leading spacer, tasks,
        // trailing spacer. An empty task list leaves only the two spacers.
        viewModel.jfTasks().observe(this) { taskList ->
            adapter?.clear()
            adapter?.add(Empty60Type())
            adapter?.addAll(taskList)
            adapter?.add(Empty60Type())
        }
    }


    override fun initView(view: View) {
        gridView = view.findViewById(R.id.grid_view)
        // Row spacing is 30 times the height scale, truncated to an int; a scale of 1.5 gives 45.
        gridView?.setVerticalSpacing((30 * ApiRegistry.heightScale).toInt())
        gridView?.setEnableAutoSelected(false)
        gridView?.disableItemAnimator()
        val taskAdapter = HistoryAdapter(JfTaskAdapter())
        adapter = taskAdapter
        gridView?.adapter = AdapterWrapper(taskAdapter)
        // Only absolute position 0 posts the tab focus event, but the listener returns true for
        // every border crossing.
        gridView?.setOverstepBorderListener { _, _, absolutePosition ->
            if (absolutePosition == 0) {
                viewModel.tabFocusEvent().post(true)
            }
            true
        }
    }


    override fun onFocusComing(direction: Int): Boolean {
        gridView?.requestFocus()
        return true
    }


    /**
     * Maps JfTaskDetail items to the clickable task presenter and Empty60Type spacers to an empty
     * presenter. A click casts the item to JfTaskDetail, reports its title and then redirects.
     */
    inner class JfTaskAdapter : PresenterRowAdapter() {
        init {
            val presenter = TaskItemPresenter().apply {
                setOnItemClick { _, item ->
                    val data = item as JfTaskDetail
                    JfTrackingReporter.trackTaskClick(data.title)
                    handleTaskRedirect(data)
                }
            }
            addPresenter(JfTaskDetail::class.java, presenter)
            addPresenter(Empty60Type::class.java, EmptyItemPresenter(0, 110))
        }
    }


    /**
     * Type 1 only checks login. Types 2 and 3 need login, then open the main screen at a tab index
     * and toast that the share task must be finished on the phone. Type 4 opens the QR code page
     * with no login or URL check. Type 5 needs login and a non-empty URL. Any other type toasts an
     * invalid task.
     */
    fun handleTaskRedirect(data: JfTaskDetail) {
        when (data.tvRedirectType) {
            1 -> {
                checkLoggedIn(true)
            }

            2 -> {
                if (!checkLoggedIn()) return
                TheRouter.build("main").withInt("main_fragment_index", 1).navigation(this)
                ToastUtil.showLong("请在手机端完成分享点播内容分享任务")
            }

            3 -> {
                if (!checkLoggedIn()) return
                // Users whose home tab is live go to index 0; all others go to index 2.
                val page = if (UserSession.getInstance().isLiveHomeTab()) 0 else 2
                TheRouter.build("main").withInt("main_fragment_index", page).navigation(this)
                ToastUtil.showLong("请在手机端完成分享直播内容分享任务")
            }

            4 -> {
                TheRouter.build("user/jfQrCode")
                    .withString("user/jfQrCodeUrl", data.tvRedirectUrl)
                    .navigation(this)
            }

            5 -> {
                if (!checkLoggedIn()) return
                if (data.tvRedirectUrl.isNullOrEmpty()) {
                    ToastUtil.show("无效任务")
                    return
                }
                TheRouter.build("user/jfQrCode")
                    .withString("user/jfQrCodeUrl", data.tvRedirectUrl)
                    .navigation(this)
            }

            else -> {
                ToastUtil.show("无效任务")
            }
        }
    }


    /**
     * When logged in, returns true and toasts only if createDialog is set. Otherwise it starts the
     * login flow with points labels and returns false, which makes the redirect branches stop.
     */
    fun checkLoggedIn(createDialog: Boolean = false): Boolean {
        return if (UserSession.getInstance().isLogin()) {
            if (createDialog) {
                ToastUtil.show("您已登录")
            }
            true
        } else {
            HomeLogoutReporter.jumpToLogin("积分", "积分任务", requireContext())
            false
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadTasks()
    }

}
