/*
 * Loads the live favourites page by page through PersonalViewModel and shows each answer in the
 * grid. Page 1 replaces the grid's contents, later pages are appended, and a short or empty answer
 * ends paging. The page and total fields are shared by the load-more listener, the observer and
 * onResume.
 */
package app.core

import android.view.View
import androidx.fragment.app.Fragment
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.databinding.PerFragmetPersonalVodBinding

/**
 * The watchlist's live page: the user's live favourites in six columns, pages of 30 loaded as the
 * last row is reached; reloaded from page 1 when the live player changed a favourite. Keys leaving
 * the grid go to onKeyNavigate as source 1 (this page's tab).
 */
class PersonalFavoriteFragment : FocusKeyView(R.layout.per_fragmet_personal_vod) {

    private val binding by bindFragmentView(
        { fragment: Fragment -> PerFragmetPersonalVodBinding.bind(fragment.requireView()) },
        BindingUtils.defaultCallback()
    )
    private val adapter = HistoryAdapter(LiveCardAdapter())
    private var page = 1
    private var total = 0

    private val personalViewModel get() = viewModel as PersonalViewModel?

    override fun initData() {
        personalViewModel?.loadLivePage(page)
    }

    override fun initView(view: View) {
        binding.gridVodContent.setNumColumns(6)
        binding.gridVodContent.setHorizontalSpacing(DimenHelper.instance().scaleWidth(40))
        binding.gridVodContent.setVerticalSpacing(DimenHelper.instance().scaleHeight(40))
        binding.gridVodContent.adapter = AdapterWrapper(adapter)
        binding.gridVodContent.setOnLoadMoreListener {
            // Paging goes on only while fewer items are shown than the server's total; with total
            // 65, pages 1 and 2 give 60 items, so page 3 is loaded and then no more.
            if (adapter.size() < total) personalViewModel?.loadLivePage(++page)
        }
        binding.gridVodContent.setOverstepBorderListener { focus, _, direction ->
            onKeyNavigate?.invoke(1, direction, focus)
            true
        }
        bindListeners(binding.tabView)
    }

    override fun onDataReady() {
        personalViewModel?.liveCollectData?.observe(this) { data ->
            if (data?.data.isNullOrEmpty()) {
                if (page == 1) {
                    binding.flEmpty.setVisible(true)
                    binding.gridVodContent.setVisible(false)
                }
                return@observe
            }
            total = data!!.total
            binding.gridVodContent.setVisible(true)
            binding.flEmpty.setVisible(false)
            if (page == 1) adapter.replaceAll(data.data) else adapter.appendAll(data.data)
            // A page shorter than PAGE_SIZE (30) is taken as the last one, so the grid stops
            // asking for more.
            if (data.data.size < PersonalViewModel.PAGE_SIZE) binding.gridVodContent.onLastPageLoaded() else binding.gridVodContent.onPageLoaded()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading so the next resume does not reload again, and
        // load-more is reset so paging can start over from page 1.
        if (ChannelSettingsManager.getInstance().hasSecondTabChange()) {
            ChannelSettingsManager.getInstance().setFavorite(false)
            binding.gridVodContent.resetLoadMore()
            page = 1
            initData()
        }
    }

    override fun onBindView() {
        if (!isVisible) return
        // When the empty view is shown the grid has nothing to focus, so focus goes to the tab
        // instead.
        if (binding.flEmpty.isViewVisible()) binding.tabView.requestFocus() else binding.gridVodContent.requestFocus()
    }
}
