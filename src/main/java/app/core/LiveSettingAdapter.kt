/*
 * Adapter for live room setting items. It inflates one row layout per holder and binds each
 * LiveSettingItemBean to it. The row shows a "more" arrow and an optional attribute label. It also
 * shows either the selected or the normal name and icon, depending on the bean's selection flag.
 * Clicks are passed to clickListener.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.zensatro.livestream.iptv.live.R
import com.zensatro.livestream.iptv.live.bean.LiveSettingItemBean
import com.zensatro.livestream.iptv.live.databinding.LiveSettingControlItemBinding

/**
 * 直播间设置的适配器
 */
class LiveSettingAdapter : ClickableItemBase() {


    override fun bindData(viewHolder: BaseViewHolder, data: Any?) {
        val holder = viewHolder as ViewHolder
        val holderData = data as LiveSettingItemBean
        setViewVisible(holder.binding.ivMore, holderData.hasMore)
        // An empty attribute name hides the label instead of showing blank text.
        if (holderData.attrName.isEmpty()) {
            setViewVisible(holder.binding.tvAttrName, false)
        } else {
            setViewVisible(holder.binding.tvAttrName, true)
            holder.binding.tvAttrName.text = holderData.attrName
        }
        // The selected state swaps both the text and the icon.
        if (holderData.isSelected) {
            holder.binding.tvName.text = holderData.selectedName
            holder.binding.ivIcon.setImageResource(holderData.selectedIcon)
        } else {
            holder.binding.tvName.text = holderData.name
            holder.binding.ivIcon.setImageResource(holderData.normalIcon)
        }
        // The listener is set again on every bind, so a reused row reports the bean it currently
        // shows together with its root view.
        holder.binding.root.setOnClickListener {
            clickListener?.invoke(holder.binding.root, holderData)
        }
    }

    override fun onViewRecycled(viewHolder: BaseViewHolder) {
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        // The row is inflated against the parent for layout params but not attached, and the
        // caller adds it.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.live_setting_control_item, parent, false))
    }

    /**
     * 控制事件点击的ViewHolder
     */
    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * The binding is created from itemView on first access, not when the holder is built.
         */
        val binding: LiveSettingControlItemBinding by LazyViewBindingProperty { holder: BaseViewHolder ->
            LiveSettingControlItemBinding.bind(holder.itemView)
        }
    }
}
