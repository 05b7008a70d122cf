/*
 * Shows viewing history in a six-column paged grid with an empty placeholder. initView wires the
 * adapter and the border and load-more listeners, and initData asks the view model for page 1.
 * observeData replaces the grid's rows on page 1, appends them on later pages, and tells the grid
 * whether another page may follow.
 */
package app.core

import android.view.View
import androidx.fragment.app.Fragment
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.databinding.FragmentHistoryVodBinding

class HistoryVodFragment : BaseLayoutFragment(R.layout.fragment_history_vod) {

    private val mBinding: FragmentHistoryVodBinding by bindFragmentView(
        { fragment: Fragment -> FragmentHistoryVodBinding.bind(fragment.requireView()) },
        BindingUtils.emptyCallback()
    )

    private var adapter: HistoryAdapter? = null

    private var total = 0
    /**
     * Page numbers start at 1; the load-more listener increments this before requesting, so each
     * response is handled against the newest page.
     */
    private var page = 1


    override fun observeData() {
        // The empty-state signal clears the rows and shows the placeholder regardless of page.
        viewModel.emptyState().observe(this) {
            adapter?.clear()
            mBinding.flEmpty.setViewVisible(true)
            mBinding.gridVodContent.setViewVisible(false)
        }
        viewModel.historyData().observe(this) {
            if (it?.data == null || it.data!!.isEmpty()) {
                // An empty later page leaves the rows already loaded visible.
                if (page == 1) {
                    mBinding.flEmpty.setViewVisible(true)
                    mBinding.gridVodContent.setViewVisible(false)
                }
                return@observe
            }
            total = it.total
            mBinding.gridVodContent.setViewVisible(true)
            mBinding.flEmpty.setViewVisible(false)
            if (page == 1) {
                adapter?.replaceData(it.data!!)
            } else {
                adapter?.addData(it.data!!)
            }
            // fewer than a full page: nothing more to load
            if (it.data!!.size < 30) {
                mBinding.gridVodContent.onLastPageLoaded()
            } else {
                mBinding.gridVodContent.onPageLoaded()
            }
        }
    }

    override fun requestDefaultFocus() {
        if (!isVisible) return
        if (mBinding.flEmpty.isViewShown()) return
        mBinding.gridVodContent.requestFocus()
    }

    override fun initData() {
        viewModel.loadPage(page)
    }

    override fun initView(view: View) {
        mBinding.gridVodContent.setNumColumns(6)
        mBinding.gridVodContent.horizontalSpacing = DimenHelper.instance().widthPx(40)
        mBinding.gridVodContent.verticalSpacing = DimenHelper.instance().heightPx(40)
        adapter = HistoryAdapter(HistoryPresenter())
        mBinding.gridVodContent.adapter = AdapterWrapper(adapter!!)
        mBinding.gridVodContent.setOverstepBorderListener { focusView, viewHolder, direction ->
            if (direction == 1) {
                overstepCallback()?.invoke(0, direction, focusView)
            }
            return@setOverstepBorderListener true
        }
        mBinding.gridVodContent.setOnLoadMoreListener {
            // Example: total 45 with 30 rows loaded requests page 2; once 45 rows are loaded,
            // loading stops.
            if (adapter!!.items.size < total) {
                viewModel.loadPage(++page)
            }
        }
    }
}
