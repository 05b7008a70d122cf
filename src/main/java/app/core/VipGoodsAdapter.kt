/*
 * Shows VipGoodsData items as cards: it inflates one layout per item and fills in the description,
 * price and discount, plus corner and tag labels only when they are present. Each bind installs a
 * new focus listener for that item. The listener first calls focusChangeListener, then scales the
 * card and toggles the arrow and the container's selected state. Unbinding does nothing.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.zensatro.livestream.iptv.common.bean.VipGoodsData
import com.zensatro.livestream.iptv.sport.R
import com.zensatro.livestream.iptv.sport.databinding.ItemSportVipGoodsBinding

class VipGoodsAdapter : ClickableItemBase() {

    override fun createViewHolder(parent: ViewGroup): GoodsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sport_vip_goods, parent, false)
        return GoodsViewHolder(view)
    }

    override fun bindViewHolder(holder: ViewHolderBase.BaseViewHolder, data: Any?) {
        // Both casts throw ClassCastException if a different holder or data type is passed in.
        val viewHolder = holder as GoodsViewHolder
        val item = data as VipGoodsData
        viewHolder.binding.root.setOnFocusChangeListener { view, focused ->
            onFocusChanged(item, viewHolder, view, focused)
        }

        viewHolder.binding.tvDesc.text = item.pDesc
        viewHolder.binding.tvPrice.text = formatPrice(item.usdPrice)
        viewHolder.binding.tvDiscount.text = item.discountMark

        // A null or empty mark hides its label. Each branch sets the visibility, so a label shown
        // for an earlier item is not left behind.
        if (item.cornerMark.isNullOrEmpty()) {
            viewHolder.binding.tvTopMask.setVisible(false)
        } else {
            viewHolder.binding.tvTopMask.text = item.cornerMark
            viewHolder.binding.tvTopMask.setVisible(true)
        }

        if (item.tagMark.isNullOrEmpty()) {
            viewHolder.binding.tvLabel.setVisible(false)
        } else {
            viewHolder.binding.tvLabel.text = item.tagMark
            viewHolder.binding.tvLabel.setVisible(true)
        }
    }

    private fun onFocusChanged(
        item: VipGoodsData,
        holder: GoodsViewHolder,
        view: View,
        focused: Boolean
    ) {
        focusChangeListener?.invoke(view, item, focused)

        if (focused) {
            ScaleAnimator.scaleTo(view, 1.06f)
            holder.binding.ivArrow.setVisible(true)
            holder.binding.container.isSelected = true
        } else {
            ScaleAnimator.scaleTo(view, 1f)
            holder.binding.ivArrow.setVisible(false)
            holder.binding.container.isSelected = false
        }
    }

    /**
     * Treats the value as hundredths and rounds to one decimal, so 1999 becomes 19.99 and is shown
     * as 20.0. String.format uses the default locale, so the decimal separator may be a comma.
     */
    fun formatPrice(usdPrice: Int): String {
        val price = 1f * usdPrice / 100
        return String.format("%.1f", price)
    }

    override fun unbindViewHolder(holder: ViewHolderBase.BaseViewHolder) {
    }

    class GoodsViewHolder(itemView: View) : ViewHolderBase.BaseViewHolder(itemView) {
        val binding by LazyViewBindingProperty { holder: ViewHolderBase.BaseViewHolder ->
            ItemSportVipGoodsBinding.bind(holder.view)
        }
    }
}
