/*
 * Adapter delegate for live-channel cards: it inflates each item, loads the card image into the
 * cover and opens the player in live mode with the card's id on click. The name text is only a
 * fallback when the card has no image. The view holder creates its binding from the item view on
 * first access.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.zensatro.livestream.iptv.common.bean.Card
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.databinding.PerItemLiveCarBinding

class LiveCardAdapter : ClickableItemBase() {

    /**
     * Computed once on first use, then reused for every bind.
     */
    val spacing by lazy { DimenHelper.getInstance().scaleUnit(1) }

    override fun onCreateViewHolder(parent: ViewGroup): LiveCardViewHolder {
        return LiveCardViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.per_item_live_car, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, data: Any?) {
        viewHolder as LiveCardViewHolder
        data as Card
        ImageLoader.loadImage(
            viewHolder.mContext,
            data.img,
            viewHolder.binding.ivCover,
            (spacing * 8).toInt()
        )
        // The name is cleared when an image exists, so a recycled holder never keeps the previous
        // card's name over a cover.
        if (data.img.isNullOrEmpty()) {
            viewHolder.binding.tvName.text = data.name
        } else {
            viewHolder.binding.tvName.text = ""
        }

        // The listener is replaced on each bind, so it always captures the current card's id.
        viewHolder.binding.root.setOnClickListener {
            VodNavigator.openPlayer(
                viewHolder.mContext,
                isLive = true,
                id = data.id
            )
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
    }

    class LiveCardViewHolder(
        itemView: View,
    ) : BaseViewHolder(itemView) {
        val binding: PerItemLiveCarBinding by LazyViewBindingProperty { holder: BaseViewHolder ->
            PerItemLiveCarBinding.bind(holder.view)
        }
    }
}
