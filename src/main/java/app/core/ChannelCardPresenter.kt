package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zensatro.livestream.iptv.common.bean.Card
import com.zensatro.livestream.iptv.common.model.bean.LivePageData
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.databinding.PerItemLiveCarBinding

/**
 * A channel card of the live page (a Card, or a recent play): logo, name, and a VIP mark on a VIP
 * channel while the user is not VIP.
 */
open class ChannelCardPresenter : ViewHolderBase() {
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.per_item_live_car, parent, false))

    override fun bindViewHolder(holder: BaseViewHolder, item: Any?) {
        val binding = PerItemLiveCarBinding.bind(holder.itemView)
        val card = item as? Card
        val recent = item as? LivePageData.RecentPlay
        val image = card?.img ?: recent?.img
        ImageLoader.load(binding.ivCover, image)
        binding.tvName.text = card?.name ?: recent?.name
        binding.tvVip.setVisible(card != null && card.vip == 1 && !AppState.isVip())
    }
}

/** A recent play of the live page's header. */
class RecentPlayPresenter : ChannelCardPresenter()
