/*
 * Binds Card items into live-channel tiles for a list. onCreateViewHolder inflates the item
 * layout, and onBindViewHolder loads the cover image, sets the name text and opens the player with
 * the card's id on click. The image load is sized from a scaled unit width supplied once through
 * LazyFactory. The holder's view binding is created on demand from its itemView.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.zensatro.livestream.iptv.common.bean.Card
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.databinding.PerItemLiveCarBinding

class LiveCardPresenter : ClickableItemBase() {
    /**
     * SpanCountProvider supplies the value, which is DimenHelper's scaled width for 1 unit.
     */
    private val spanCount: Lazy<Int> = LazyFactory.create(SpanCountProvider)

    fun getSpanCount(): kotlin.Int {
        return spanCount.value
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup): LiveCardViewHolder {
        return LiveCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.per_item_live_car, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolderBase.BaseViewHolder, item: kotlin.Any) {
        val liveHolder = holder as LiveCardViewHolder
        val card = item as Card
        // The last argument is eight times the scaled unit width; a unit scaling to 2 passes 16.
        ImageLoader.loadImage(holder.mContext, card.img, liveHolder.binding.ivCover, getSpanCount() * 8)
        // The name text is set only when the card has no image; otherwise it is cleared.
        if (card.img == null || card.img.isEmpty()) {
            liveHolder.binding.tvName.setText(card.getName())
        } else {
            liveHolder.binding.tvName.setText("")
        }
        // A new listener is set on every bind, so a recycled row opens the player for the card
        // bound last.
        liveHolder.binding.root.setOnClickListener(object : android.view.View.OnClickListener {

            override fun onClick(v: android.view.View) {
                VodNavigator.openPlayer(holder.mContext, true, card.getId())
            }
        })
    }

    override fun onUnbindViewHolder(holder: ViewHolderBase.BaseViewHolder) {
    }

    class LiveCardViewHolder constructor(view: android.view.View) : ViewHolderBase.BaseViewHolder(view) {
        /**
         * Built from itemView by the delegate the first time binding is read.
         */
        val binding: PerItemLiveCarBinding by LazyViewBindingProperty { holder: ViewHolderBase.BaseViewHolder ->
            PerItemLiveCarBinding.bind(holder.itemView)
        }
    }

    private object SpanCountProvider : NoArgFunction<Int> {

        override operator fun invoke(): Int {
            return DimenHelper.getInstance().scaleWidth(1);
        }
    }
}
