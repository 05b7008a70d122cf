/*
 * Presenter that inflates and binds one VIP goods card in a list: description, price, discount
 * text and optional corner and tag labels. bind casts the holder and the item, so it must only
 * receive holders from onCreateViewHolder together with VipGoodsData items. A focus change is
 * first forwarded to focusChangeListener. Gaining focus then scales the card to 1.08, shows the
 * arrow and selects the border, and losing focus reverts all three.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zensatro.livestream.iptv.common.bean.VipGoodsData
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.databinding.ItemVipGoodsBinding

class VipGoodsPresenter : ClickableItemBase() {
    inner class VipGoodsViewHolder(item: View) : ViewHolderBase.BaseViewHolder(item) {
        /**
         * Bound lazily on first access to the item view that was already inflated.
         */
        val binding: ItemVipGoodsBinding by lazy {
            ItemVipGoodsBinding.bind(this.itemView)
        }
    }

    override fun bind(baseViewHolder: ViewHolderBase.BaseViewHolder, obj: Any?) {
        val vipGoodsViewHolder = baseViewHolder as VipGoodsViewHolder
        val vipGoodsData = obj as VipGoodsData
        vipGoodsViewHolder.binding.root.setOnFocusChangeListener { view, isFocus ->
            this.focusChangeListener?.invoke(view, vipGoodsData, isFocus)
            if (isFocus) {
                AnimUtils.scale(view, 1.08f)
                vipGoodsViewHolder.binding.ivArrow.setVisible(true)
                vipGoodsViewHolder.binding.vBorder.isSelected = true
            } else {
                AnimUtils.scale(view, 1.0f)
                vipGoodsViewHolder.binding.ivArrow.setVisible(false)
                vipGoodsViewHolder.binding.vBorder.isSelected = false
            }
        }
        vipGoodsViewHolder.binding.tvDesc.text = vipGoodsData.pDesc
        vipGoodsViewHolder.binding.tvPrice.text = this.formatPrice(vipGoodsData.usdPrice)
        vipGoodsViewHolder.binding.tvDiscount.text = vipGoodsData.discountMark
        val vipRightMask = vipGoodsData.cornerMark
        // A null or empty corner mark hides the label, so a recycled view does not keep a previous
        // item's text.
        if (vipRightMask == null || vipRightMask.isEmpty()) {
            vipGoodsViewHolder.binding.tvTopMask.setVisible(false)
        } else {
            vipGoodsViewHolder.binding.tvTopMask.text = vipGoodsData.cornerMark
            vipGoodsViewHolder.binding.tvTopMask.setVisible(true)
        }
        val vipTag = vipGoodsData.tagMark
        // The same rule as the corner mark applies to the tag label.
        if (vipTag == null || vipTag.isEmpty()) {
            vipGoodsViewHolder.binding.tvLabel.setVisible(false)
        } else {
            vipGoodsViewHolder.binding.tvLabel.text = vipGoodsData.tagMark
            vipGoodsViewHolder.binding.tvLabel.setVisible(true)
        }
    }

    override fun unbind(baseViewHolder: ViewHolderBase.BaseViewHolder) {
    }

    fun formatPrice(price: Int): String {
        // Price is in hundredths: 1999 gives 19.99, printed with one decimal as 20.0, in the
        // default locale, which may use a comma as the separator.
        return java.lang.String.format("%.1f", (1.0f * price) / 100)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup): VipGoodsViewHolder {
        return VipGoodsViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_vip_goods,
                viewGroup,
                false
            )
        )
    }
}
