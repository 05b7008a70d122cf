/*
 * Renders fast-episode numbers in a row and keeps a single highlighted episode. The presenter
 * remembers the selected data item and its number view. Binding, focus gain and selectEpisode move
 * the highlight color onto a new item and reset the previous one to white_60, while clearSelection
 * drops the flag and the color. Focus changes on items other than the recorded one are forwarded
 * to focusListener.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.ralredor.scale.ScaleTextView
import com.zensatro.livestream.iptv.common.bean.VodFastEpisodeData
import com.zensatro.livestream.iptv.player.R
import com.zensatro.livestream.iptv.player.databinding.VodPresenterPlayFloatItemFastEpisodeBinding

/**
 * 集数Adapter
 * 主要负责设置展示效果
 */
class EpisodePresenter : BaseEpisodeAdapter() {
    /**
     * Shared across all bound rows so that one focus change can un-highlight the row highlighted
     * before it.
     */
    private var selectedEpisode: VodFastEpisodeData? = null
    private var selectedNumView: ScaleTextView? = null

    override fun createViewHolder(parent: ViewGroup): EpisodeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.vod_presenter_play_float_item_fast_episode, parent, false)
        return EpisodeViewHolder(view)
    }

    override fun bindViewHolder(viewHolder: BaseViewHolder, item: Any?) {
        viewHolder as EpisodeViewHolder
        item as VodFastEpisodeData
        viewHolder.binding.tvNum.text = item.startIndex.toString()
        //判断条目是否被选中
        if (item.isSelected) {
            selectedEpisode = item
            viewHolder.binding.tvNum.setTextColorRes(R.color.color_FF9B66)
            selectedNumView = viewHolder.binding.tvNum
        } else {
            viewHolder.binding.tvNum.setTextColorRes(R.color.white_60)
        }
        //第一个分割线为gone
        viewHolder.binding.startLine.setViewVisible(item.position != 0)
        // The trailing divider is hidden on the last episode, so only separators between items
        // show.
        viewHolder.binding.endLine.setViewVisible(!item.isLastOne)
        viewHolder.binding.container.setOnFocusChangeListener { v, hasFocus ->
            if (item != selectedEpisode) {
                focusListener()?.invoke(viewHolder.binding.tvNum, item, hasFocus)
            }
            if (hasFocus) {
                selectedEpisode?.isSelected = false
                selectedNumView?.run {
                    setTextColorRes(R.color.white_60)
                }
                selectedEpisode = item
                item.isSelected = true
                selectedNumView = viewHolder.binding.tvNum
                viewHolder.binding.tvNum.setTextColorRes(R.color.color_FF9B66)
            } else {
                // After 100 ms the color follows the container's View selected state rather than
                // the data flag.
                v.postDelayed({ refreshNumColor(v, viewHolder) }, 100)
            }
        }
    }

    override fun unbindViewHolder(viewHolder: BaseViewHolder) {

    }

    private fun refreshNumColor(v: View, viewHolder: EpisodeViewHolder) {
        if (v.isSelected) {
            viewHolder.binding.tvNum.setTextColorRes(R.color.color_FF9B66)
        } else {
            viewHolder.binding.tvNum.setTextColorRes(R.color.white_60)
        }
    }

    override fun clearSelection() {
        // The references are kept, so a later focus gain resets the same view again.
        selectedEpisode?.isSelected = false
        selectedNumView?.setTextColorRes(R.color.white_60)
    }

    override fun selectEpisode(data: VodFastEpisodeData, target: View?) {
        // The data is flagged even when target is null or has no tv_num view; only the color and
        // the view reference are then skipped.
        selectedEpisode = data
        selectedEpisode?.isSelected = true
        val numView = target?.findViewById<ScaleTextView>(R.id.tv_num)
        numView ?: return
        numView.setTextColorRes(R.color.color_FF9B66)
        selectedNumView = numView
    }

    /**
     * holder类
     */
    class EpisodeViewHolder(view: View) : BaseViewHolder(view) {
        val binding: VodPresenterPlayFloatItemFastEpisodeBinding by LazyViewBindingProperty { holder: BaseViewHolder ->
            VodPresenterPlayFloatItemFastEpisodeBinding.bind(holder.itemView)
        }
    }
}
