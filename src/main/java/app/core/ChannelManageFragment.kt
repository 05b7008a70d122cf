/*
 * A fragment that lists self-built channels in a grid and swaps between an empty placeholder and
 * the content group as the view model's channel list changes. Header items open a dialog that
 * either deletes the item's parent group or blocks that channel, and each choice is reported to
 * analytics. Other items go to the view model's click handler. Pressing left on the empty-state
 * button, or focus leaving a header item in direction 0, posts the span count to the tab-focus
 * data. Every resume asks the view model to refresh.
 */
package app.core

import android.util.ArrayMap
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.bean.SelfBuiltChannelData
import com.zensatro.livestream.iptv.personal.databinding.PerFragmentSelfBuildManageBinding

class ChannelManageFragment : ViewModelFragment(R.layout.per_fragment_self_build_manage) {

    /**
     * The factory binds against requireView(), so the binding is only usable while the fragment
     * has a view.
     */
    private val mBinding: PerFragmentSelfBuildManageBinding by bindFragmentView(
        ChannelManageBindingFactory(),
        emptyBindingCallback()
    )

    /**
     * Null until initRecycler runs; the observers use safe calls, so updates that arrive earlier
     * reach no adapter.
     */
    private var adapter: HistoryAdapter? = null

    private lateinit var clickHelper: ChannelClickHelper

    override fun onDataReady() {
        // Each emission clears the adapter first, so an empty list leaves it empty behind the
        // placeholder instead of showing stale rows.
        viewModel.channelListData().observe(this) { data ->
            adapter?.clear()
            if (data.isEmpty()) {
                mBinding.lyEmpty.setViewVisible(true)
                mBinding.groupContent.setViewVisible(false)
                return@observe
            }

            mBinding.lyEmpty.setViewVisible(false)
            mBinding.groupContent.setViewVisible(true)
            adapter?.setData(data)
        }
        viewModel.updatedPositionData().observe(this) {
            // The posted value is one adapter position and only that item is rebound; for example,
            // 3 refreshes item 3 alone.
            adapter?.notifyItemRangeChanged(it, 1)
        }
    }

    /**
     * Always returns true, so back is consumed and only moves focus, to the action button when
     * empty or to the list otherwise.
     */
    override fun isBackHandled(): Boolean {
        if (mBinding.lyEmpty.isViewVisible()) {
            mBinding.btnAction.requestFocus()
            // The listener is set again on every back press while empty; it returns false, so key
            // events still get their default handling.
            mBinding.btnAction.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        viewModel.tabFocusData().post(getSpanCount())
                    }
                }
                return@setOnKeyListener false
            }
        } else {
            mBinding.rvChannel.requestFocus()
        }
        return true
    }

    /**
     * Fixed at 2; this is the value posted to the tab-focus data.
     */
    fun getSpanCount(): Int = 2

    private fun initRecycler() {
        clickHelper = ChannelClickHelper()
        clickHelper.setClickListener { view, data ->
            data as SelfBuiltChannelData.SelfBuiltChannelChildData
            if (data.isHeader) {
                showDeleteDialog(data)
            } else {
                viewModel.onChannelClick(data)
            }
        }
        adapter = HistoryAdapter(clickHelper)
        mBinding.rvChannel.apply {
            verticalSpacing = DimenHelper.getInstance().scaleVertical(20)
            adapter = AdapterWrapper(this@ChannelManageFragment.adapter)
            // Always returns true, so every overstep is consumed; only direction 0 from a
            // header-tagged view moves focus to the tabs.
            setOverstepBorderListener { v, _, direction ->
                if (direction == 0) {
                    if (v.getTag(R.id.self_build_is_header) as? Boolean == true) {
                        viewModel.tabFocusData().post(getSpanCount())
                    }
                }
                true
            }
        }
    }

    private fun reportBonClick(isDeleteClick: Boolean) {
        val map = ArrayMap<String, Any>()
        // The first label marks the delete-group choice and the second the block-channel choice.
        map["bon_name"] = if (isDeleteClick) "删除频道组" else "屏蔽频道"
        Analytics.trackEvent("importmanage_bonclick", map)
    }

    private fun showDeleteDialog(data: SelfBuiltChannelData.SelfBuiltChannelChildData) {
        val dialog = SelfBuildDelDialog.newInstance()
        // The dialog is told whether the channel is already not alive.
        dialog.setBlocked(!data.alive)
        // True deletes the whole parent group by parentId; false blocks only this channel.
        dialog.setOnResultListener { delete ->
            if (delete) {
                reportBonClick(true)
                viewModel.deleteChannelGroup(data.parentId)
            } else {
                reportBonClick(false)
                viewModel.blockChannel(data)
            }
        }
        dialog.show(childFragmentManager, "SelfBuildDelDialog")
    }

    override fun initView(view: View) {
        initRecycler()
        mBinding.btnAction.setOnClickListener {
            viewModel.tabSwitchData().post(0)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    private class ChannelManageBindingFactory :
        (Fragment) -> PerFragmentSelfBuildManageBinding {
        override fun invoke(fragment: Fragment): PerFragmentSelfBuildManageBinding {
            return PerFragmentSelfBuildManageBinding.bind(fragment.requireView())
        }
    }
}
