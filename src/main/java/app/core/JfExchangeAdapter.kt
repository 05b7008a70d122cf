/*
 * Inflates and binds list rows for JfExchangeDetail items, with a title built from the item's
 * duration and the item's points count. Each bind sets new focus and click listeners on the row
 * root, replacing the earlier ones, so a recycled row acts for the item it was last bound to.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.zensatro.livestream.iptv.common.bean.JfExchangeDetail
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.databinding.ItemConsumeJfBinding

class JfExchangeAdapter : ClickableItemBase() {


    override fun createViewHolder(parent: ViewGroup): ConsumeJfViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_consume_jf, parent, false)
        return ConsumeJfViewHolder(itemView)
    }

    override fun bindViewHolder(viewHolder: BaseViewHolder, item: Any?) {
        viewHolder as ConsumeJfViewHolder
        item as JfExchangeDetail
        viewHolder.binding.titleText.text = "${item.duration}日VIP会员权益"
        viewHolder.binding.pointsText.text = item.points.toString()
        // Both text views take the row's focus as their selected state.
        viewHolder.binding.root.setOnFocusChangeListener { view, hasFocus ->
            viewHolder.binding.titleText.isSelected = hasFocus
            viewHolder.binding.pointsText.isSelected = hasFocus
        }
        viewHolder.binding.root.setOnClickListener {
            // When clickListener is null, clicks do nothing.
            clickListener?.invoke(it, item)
        }
    }

    override fun unbindViewHolder(viewHolder: BaseViewHolder) {}

    inner class ConsumeJfViewHolder(view: View) : BaseViewHolder(view) {
        val binding: ItemConsumeJfBinding by LazyViewBindingProperty { holder: BaseViewHolder ->
            ItemConsumeJfBinding.bind(holder.view)
        }
    }
}
