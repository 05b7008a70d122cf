/*
 * Shows a paged six-column grid of records loaded through PersonalViewModel, or an empty view when
 * page 1 has none. initData requests the current page. onDataReady replaces the items for page 1
 * and appends them for later pages. Load-more advances the page while fewer items are shown than
 * the reported total. A dirty flag in ChannelSettingsManager restarts loading from page 1 on
 * resume.
 */
package app.core

import android.view.View
import androidx.fragment.app.Fragment
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.databinding.PerFragmetPersonalVodBinding

class PersonalVodFragment : FocusKeyView(R.layout.per_fragmet_personal_vod) {

    private val binding by bindFragmentView(
        { fragment: Fragment -> PerFragmetPersonalVodBinding.bind(fragment.requireView()) },
        BindingUtils.defaultCallback()
    )
    private var adapter: HistoryAdapter? = null

    private var page = 1
    private var total = 0

    override fun initData() {
        (viewModel as PersonalViewModel?)?.loadPage(page)
    }

    override fun initView(view: View) {
        binding.gridVodContent.setNumColumns(6)
        binding.gridVodContent.setHorizontalSpacing(DimenHelper.instance().scaleWidth(40))
        binding.gridVodContent.setVerticalSpacing(DimenHelper.instance().scaleHeight(40))

        adapter = HistoryAdapter(VodCardDelegate())
        binding.gridVodContent.adapter = AdapterWrapper(adapter)
        binding.gridVodContent.setOnLoadMoreListener {
            loadMore()
        }
        // When focus crosses the grid's edge, the host gets key code 0, the item index and the
        // focused view, and the move is reported as handled.
        binding.gridVodContent.setOverstepBorderListener { focus, holder, index ->
            onKeyNavigate?.invoke(0, index, focus)
            true
        }
        // The tab view's LEFT and UP presses go to onKeyNavigate, and RIGHT is swallowed.
        bindListeners(binding.tabView)
    }

    override fun onDataReady() {
        (viewModel as PersonalViewModel?)?.collectData?.observe(this) { collectData ->
            val records = collectData?.data
            if (records.isNullOrEmpty()) {
                // A later page with no records leaves the grid and its load-more state unchanged.
                if (page == 1) {
                    binding.flEmpty.setVisible(true)
                    binding.gridVodContent.setVisible(false)
                }
                return@observe
            }
            total = collectData!!.total
            binding.gridVodContent.setVisible(true)
            binding.flEmpty.setVisible(false)
            if (page == 1) {
                adapter?.replaceAll(collectData.data)
            } else {
                adapter?.appendAll(collectData.data)
            }

            // Pages are taken as 30 items, so a shorter page ends loading. With a total of 65, the
            // pages hold 30, 30 and 5, and loading stops after the third.
            if (collectData.data.size < 30) {
                binding.gridVodContent.onLastPageLoaded()
            } else {
                binding.gridVodContent.onPageLoaded()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (ChannelSettingsManager.instance().isDirty()) {
            // The flag is cleared before reloading, so the next resume does not reload again.
            ChannelSettingsManager.instance().setDirty(false)
            binding.gridVodContent.resetLoadMore()
            this.page = 1
            initData()
        }
    }

    override fun onBindView() {
        if (!isVisible) return
        if (binding.flEmpty.isViewVisible()) {
            binding.tabView.requestFocus()
        } else {
            binding.gridVodContent.requestFocus()
        }
    }

    private fun loadMore() {
        if (adapter!!.items.size < total) {
            page++
            (viewModel as PersonalViewModel?)?.loadPage(page)
        }
    }
}
