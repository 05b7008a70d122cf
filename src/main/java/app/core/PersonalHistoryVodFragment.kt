/*
 * Shows watch history in a grid. initData asks PersonalViewModel to load history, and onDataReady
 * observes the result and switches between the grid and the empty layout. onBindView then moves
 * focus to whichever of the two is shown, and onUnbindView reloads history. Each view-model call
 * is skipped when viewModel is null.
 */
package app.core

import android.view.View
import androidx.fragment.app.Fragment
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.databinding.PerFragmetPersonalHistoryVodBinding

class PersonalHistoryVodFragment : FocusKeyView(R.layout.per_fragmet_personal_history_vod) {

    private val mBinding: PerFragmetPersonalHistoryVodBinding by bindFragmentView(
        { fragment: Fragment -> PerFragmetPersonalHistoryVodBinding.bind(fragment.requireView()) },
        BindingUtils.emptyBindingCallback()
    )

    private var adapter: HistoryAdapter? = null

    companion object {
        private fun onItemOverstep(
            fragment: PersonalHistoryVodFragment,
            view: View,
            viewHolder: ViewHolderBase.BaseViewHolder,
            position: Int
        ): Boolean {
            // Reports the overstep through onKeyNavigate with 0, the position and the view, and
            // returns true even when no listener is set.
            fragment.onKeyNavigate?.invoke(0, position, view)
            return true
        }
    }

    override fun initData() {
        (viewModel as PersonalViewModel?)?.loadHistory()
    }

    override fun initView(view: View) {
        // Six columns, with 40-unit gaps scaled by DimenHelper for width and height.
        mBinding.gridVodContent.setNumColumns(6)
        mBinding.gridVodContent.setHorizontalSpacing(DimenHelper.getInstance().scaleWidth(40))
        mBinding.gridVodContent.setVerticalSpacing(DimenHelper.getInstance().scaleHeight(40))

        adapter = HistoryAdapter(VodHistoryPresenterSelector())
        mBinding.gridVodContent.adapter = AdapterWrapper(adapter)
        mBinding.gridVodContent.setOverstepBorderListener { itemView, holder, position ->
            onItemOverstep(this, itemView, holder, position)
        }
        bindListeners(mBinding.emptyFocusView)
    }

    override fun onDataReady() {
        (viewModel as PersonalViewModel?)?.getHistoryLiveData()?.observe(this) { list ->
            if (list.isNullOrEmpty()) {
                // A null or empty list hides the grid and leaves the adapter's previous items in
                // place.
                setViewVisible(mBinding.flEmpty, true)
                setViewVisible(mBinding.gridVodContent, false)
            } else {
                setViewVisible(mBinding.gridVodContent, true)
                setViewVisible(mBinding.flEmpty, false)
                adapter?.setItems(list)
            }
        }
    }

    override fun onBindView() {
        // Only a visible fragment takes focus; the empty layout's focus view is chosen while that
        // layout is showing.
        if (!isVisible) return
        if (isViewVisible(mBinding.flEmpty)) {
            mBinding.emptyFocusView.requestFocus()
        } else {
            mBinding.gridVodContent.requestFocus()
        }
    }

    override fun onUnbindView() {
        (viewModel as PersonalViewModel?)?.loadHistory()
    }
}
