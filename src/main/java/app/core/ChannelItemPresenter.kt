/*
 * Renders rows of a self-built channel list, where each item is either a group header or a
 * channel. Binding picks the visible views, texts, background and colours from the item's isHeader
 * and alive flags, and forwards focus and click events to the inherited listeners. A click on a
 * channel row first notifies the click listener, then flips the item's alive flag and rebinds the
 * same holder so the row repaints at once.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.bean.SelfBuiltChannelData
import com.zensatro.livestream.iptv.personal.databinding.PerItemSelfBuildChannelChildBinding

/** The self-built channel manager's row presenter, under the name the manager page uses. */
typealias ChannelClickHelper = ChannelItemPresenter

class ChannelItemPresenter : ClickableItemBase() {
    override fun onCreateViewHolder(parent: ViewGroup): ChannelViewHolder {
        return ChannelViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.per_item_self_build_channel_child, parent,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, item: Any?) {
        val holder = viewHolder as ChannelViewHolder
        val data = item as SelfBuiltChannelData.SelfBuiltChannelChildData
        // Header rows show the group view and channel rows only the name, so exactly one of the
        // two is visible.
        holder.binding.channelGroupView.visibleIf(data.isHeader)
        holder.binding.tvChannelName.visibleIf(!data.isHeader)
        // Stores the row kind on the root view so code holding only the view can tell headers from
        // channels.
        holder.binding.root.setTag(R.id.self_build_is_header, data.isHeader)
        if (data.alive) {
            holder.binding.root.setBackgroundResource(R.drawable.per_shape_self_build_item_alive_bg)
            if (data.isHeader) {
                holder.binding.tvChannelGroupNum.text = data.parentId
                holder.binding.tvChannelGroupName.text = data.name
                holder.binding.tvChannelGroupNum.setTextColorRes(R.color.color_999999)
                holder.binding.tvChannelGroupName.setTextColorRes(R.color.white_80)
                // Replaces the alive background set just above, so an alive header ends with the
                // header background.
                holder.binding.root.setBackgroundResource(R.drawable.per_shape_self_build_item_header_bg)
            } else {
                holder.binding.tvChannelName.text = data.name
                holder.binding.tvChannelName.setTextColorRes(R.color.white_80)
            }
        } else {
            // Dead rows fill both the name and group texts whatever the row kind, since only one
            // of them is visible.
            holder.binding.tvChannelName.text = data.name
            holder.binding.tvChannelGroupNum.text = data.parentId
            holder.binding.tvChannelGroupName.text = data.name
            holder.binding.root.setBackgroundResource(R.drawable.per_shape_self_build_item_un_alive_bg)
            holder.binding.tvChannelName.setTextColorRes(R.color.white_20)
            holder.binding.tvChannelGroupNum.setTextColorRes(R.color.color_999999_20)
            holder.binding.tvChannelGroupName.setTextColorRes(R.color.white_20)
        }
        holder.binding.root.setOnFocusChangeListener { view, hasFocus ->
            onChannelFocusChanged(data, hasFocus, view)
        }
        holder.binding.root.setOnClickListener { view ->
            onChannelClicked(data, view, viewHolder)
        }
    }

    private fun onChannelFocusChanged(
        item: SelfBuiltChannelData.SelfBuiltChannelChildData,
        hasFocus: Boolean,
        view: View
    ) {
        focusChangeListener?.invoke(view, item, hasFocus)
    }

    private fun onChannelClicked(
        data: SelfBuiltChannelData.SelfBuiltChannelChildData,
        view: View,
        viewHolder: BaseViewHolder
    ) {
        // The listener runs before the toggle, so it sees the item's alive value from before the
        // click.
        clickListener?.invoke(view, data)
        if (data.isHeader) {
            return
        }
        data.alive = !data.alive
        // Rebinding repaints the row with the new alive state and re-attaches both listeners to
        // the same holder.
        onBindViewHolder(viewHolder, data)
    }

    override fun onUnbindViewHolder(viewHolder: BaseViewHolder) {
    }

    class ChannelViewHolder(view: View) : BaseViewHolder(view) {
        val binding by LazyViewBindingProperty { holder: BaseViewHolder ->
            PerItemSelfBuildChannelChildBinding.bind(holder.itemView)
        }
    }
}
