/*
 * Shows viewing history as a paged six-column grid fed by the view model. initData requests the
 * current page, which starts at 1. The historyData observer replaces the adapter's contents on
 * page 1 and appends on later pages, switching between the grid and the empty placeholder. The
 * load-more listener increments page and requests again while the adapter holds fewer items than
 * total. The observer and the listener share page and total, and adapter stays null until initView
 * runs, so results arriving earlier are dropped by the ?. calls.
 */
package app.core

import android.view.View
import com.zensatro.livestream.iptv.common.model.bean.HistoryData
import com.zensatro.livestream.iptv.personal.R

class HistoryLiveFragment : BaseLayoutFragment(R.layout.fragment_history_live) {

    private var total = 0

    private var page = 1

    private var adapter: HistoryAdapter? = null

    val mBinding by bindFragmentView({ FragmentHistoryLiveBinding.bind(it.requireView()) }, BindingCallbacks.empty())

    protected override fun initObserver() {
        // Any emission, whatever its value, clears the list and shows the empty placeholder.
        viewModel.loadingState.observe(this) {
            adapter?.clear()
            mBinding.flEmpty.setVisible(true)
            mBinding.gridLiveContent.setVisible(false)
        }
        viewModel.historyData.observe(this) { t: HistoryData? ->
            if (t?.data.isNullOrEmpty() == true) {
                // A null or empty result changes the view only on the first page; on later pages
                // the grid already shown stays as it is.
                if (page == 1) {
                    mBinding.flEmpty.setVisible(true)
                    mBinding.gridLiveContent.setVisible(false)
                }
                return@observe
            }
            val it = checkNotNull(t)
            // total comes from the response and bounds the load-more check in initView.
            total = it.total
            mBinding.gridLiveContent.setVisible(true)
            mBinding.flEmpty.setVisible(false)
            if (page == 1) {
                adapter?.setData(it.data)
            } else {
                adapter?.addData(it.data)
            }
            // Pages hold 30 items. A shorter page takes the onLastPageLoaded() branch, and a full page takes onPageLoaded().
            if (it.data.size < 30) {
                mBinding.gridLiveContent.onLastPageLoaded()
            } else {
                mBinding.gridLiveContent.onPageLoaded()
            }
        }
    }

    override fun requestInitialFocus() {
        // Focus goes to the grid only while this fragment is visible and the empty placeholder is
        // hidden.
        if (isVisible && mBinding.flEmpty.isViewHidden()) {
            mBinding.gridLiveContent.requestFocus()
        }
    }

    override fun initData() {
        viewModel.loadPage(page)
    }

    override fun initView(view: View) {
        mBinding.gridLiveContent.setNumColumns(6)
        mBinding.gridLiveContent.setHorizontalSpacing(DimenHelper.getInstance().scaleWidth(40))
        mBinding.gridLiveContent.setVerticalSpacing(DimenHelper.getInstance().scaleHeight(40))
        adapter = HistoryAdapter(LiveCardAdapter())
        mBinding.gridLiveContent.setAdapter(AdapterWrapper(adapter))
        mBinding.gridLiveContent.setOverstepBorderListener { parent, position, direction ->
            if (direction == 1) {
                // Only direction 1 is forwarded, and the lambda returns true for every direction.
                getOverstepListener()?.invoke(1, direction, parent)
            }

            true
        }
        mBinding.gridLiveContent.setOnLoadMoreListener {
            // With total 75 and 60 items loaded, page goes from 2 to 3 and is requested; at 75
            // loaded, no further request is made.
            if (adapter!!.getData().size < total) {
                page++
                viewModel.loadPage(page)
            }
        }
    }
}
