/*
 * Shows points-for-VIP exchange offers in a TV grid and runs the exchange. Clicking an offer
 * reports through HomeLogoutReporter when the user is not logged in. Otherwise it opens a confirm
 * dialog whose confirm button calls viewModel.exchange. The exchangeResult LiveData then shows a
 * success dialog or a toast, and each exchangeList emission rebuilds the adapter.
 */
package app.core

import android.view.View
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.zensatro.livestream.iptv.common.bean.Empty60Type
import com.zensatro.livestream.iptv.common.bean.JfExchangeDetail
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.exchange.ExchangeVipActivity

class ConsumeJfFragment :
    BaseGridFragment(R.layout.fragment_consume_jf) {
    override fun observeData() {
        // observeCount runs only when the host activity is an ExchangeVipActivity; the refresh and
        // the success dialog run for any host.
        viewModel.exchangeResult().observe(this) {
            // An empty message means the exchange succeeded
            if (it.isEmpty()) {
                (activity as? ExchangeVipActivity)?.observeCount()
                AppState.refresh()
                showSuccessDialog()
            } else {
                ToastUtil.show(it)
            }
        }
        // Each emission replaces every row and wraps the list in two Empty60Type rows, so an empty
        // list still shows those two rows.
        viewModel.exchangeList()
            .observe(this) {
                adapter?.clear()
                adapter?.add(Empty60Type())
                adapter?.addAll(it)
                adapter?.add(Empty60Type())
            }
    }

    private fun showSuccessDialog() {
        val dialog = ExchangeSuccessDialog()
        dialog.showDialog(childFragmentManager, "ExchangeSuccessDialog")
    }

    private fun showExchangeConfirm(detail: JfExchangeDetail) {
        val dialog = CommonTipsDialog.newInstance()
        // The title and content come from the chosen offer's points and duration; cancel does
        // nothing.
        dialog.setTitle("是否确认使用${detail.points}积分兑换")
        dialog.setContent("${detail.duration}日VIP会员权益")
        dialog.setConfirmText("确定兑换")
        dialog.setCancelText("取消")
        dialog.setListener(object : CommonTipsDialog.Listener {
            override fun onConfirm() {
                viewModel.exchange(detail)
            }

            override fun onCancel() {
            }
        })
        dialog.showDialog(childFragmentManager, "CommonTipsDialog")
    }

    override fun initView(view: View) {
        gridView = view.findViewById(R.id.exchange_grid_view)
        // The base spacing of 30 is scaled by ApiRegistry.scaleRatio() and truncated, so a ratio
        // of 1.5 gives 45.
        gridView?.verticalSpacing = (30 * ApiRegistry.scaleRatio()).toInt()
        gridView?.setEnableAutoSelected(false)
        val historyAdapter = HistoryAdapter(ConsumeAdapter())
        adapter = historyAdapter
        // The grid gets the wrapper, while adapter keeps the inner HistoryAdapter so the list
        // observer can clear and add rows directly.
        gridView?.adapter = AdapterWrapper(historyAdapter)
        // Only an overstep to the left (direction 0) sets topOverstep. The lambda returns true for
        // every direction.
        gridView?.setOverstepBorderListener { _, _, direction ->
            if (direction == 0) {
                viewModel.topOverstep().setValue(true)
            }
            true
        }
    }

    override fun initData() {
        viewModel.loadExchangeList()
    }

    /**
     * Focus arriving from any direction moves to the grid and is always reported as handled.
     */
    override fun onFocusComing(direction: Int): Boolean {
        gridView?.requestFocus()
        return true
    }


    /**
     * Both fields stay null until initView runs; the ?. calls skip work before that.
     */
    private var gridView: TvVerticalGridView? = null
    private var adapter: HistoryAdapter? = null

    private inner class ConsumeAdapter : PresenterRowAdapter() {
        init {
            val historyPresenter = JfExchangeAdapter()
            historyPresenter.setClickListener { view, item ->
                val detail = item as JfExchangeDetail
                val isLogin = AuthManager.getInstance().isLogin()
                if (!isLogin){
                    HomeLogoutReporter.report("积分", "积分兑换会员", requireContext())
                }else {
                    showExchangeConfirm(detail)
                }
            }
            addClassPresenter(JfExchangeDetail::class.java, historyPresenter)
            addClassPresenter(Empty60Type::class.java, EmptyPresenter(0, 110))
        }
    }
}
