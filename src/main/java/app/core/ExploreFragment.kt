/*
 * Shows the recommended items in a six-column grid, loaded once in initData and mapped to
 * search-result items. A failed load is only logged and leaves the grid empty. An empty grid then
 * refuses focus in onFocusComing.
 */
package app.core

import android.view.View
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.zensatro.livestream.iptv.common.model.bean.SearchResultData
import com.zensatro.livestream.iptv.common.model.repository.DataCallback
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository
import com.zensatro.livestream.iptv.search.R
import com.zensatro.livestream.iptv.search.bean.SearchResultBean

/**
 * The search tab's first page: what the server recommends to watch (its search recommendations),
 * shown like search results; OK opens one. Left at the edge goes back to the menu, up to the tabs.
 */
class ExploreFragment : BaseFragment(R.layout.fragment_explore) {
    private var grid: TvVerticalGridView? = null
    private var items: HistoryAdapter? = null

    override fun initView(view: View) {
        val grid = view.findViewById<TvVerticalGridView>(R.id.grid_view)
        this.grid = grid
        grid.setNumColumns(6)
        grid.setHorizontalSpacing(DimenHelper.getInstance().scaleWidth(40))
        grid.setVerticalSpacing(DimenHelper.getInstance().scaleHeight(40))
        val items = HistoryAdapter(SearchResultAdapter(viewLifecycleOwner))
        this.items = items
        grid.adapter = AdapterWrapper(items)
        grid.setOverstepBorderListener { _, _, direction ->
            when (direction) {
                0 -> onFocusLeave()
                1 -> (parentFragment as? SearchHomeFragment)?.requestTabFocus()
            }
            // Only directions 0 and 1 are consumed; the grid handles the others as usual.
            direction == 0 || direction == 1
        }
    }

    override fun initData() {
        ULiveTvDataRepository.getInstance().searchRecommend(object : DataCallback<SearchResultData> {
            override fun onSuccess(data: SearchResultData?) {
                // When the answer, its data or its list is null, setItems(null) leaves the adapter
                // empty.
                items?.setItems(data?.data?.map {
                    // An id that is not a whole number becomes 0: "123" gives 123, "abc" gives 0.
                    SearchResultBean.SearchData(it.id.toLongOrNull() ?: 0L, it.name, it.img, it.countStr, it.type, it.language, it.vip, it.is4K)
                })
            }

            override fun onFail(code: Int, msg: String?) {
                Logger.debugWithTag("ExploreFragment", "recommend failed: $code $msg")
            }
        })
    }

    override fun onFocusComing(direction: Int): Boolean {
        val grid = grid ?: return false
        // With no items this returns false, so focus stays where it was.
        return (grid.adapter?.itemCount ?: 0) > 0 && grid.requestFocus()
    }
}
