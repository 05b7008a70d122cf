/*
 * Binds a Card into a VOD card: its name, count, Cantonese tag, badge, 4K tag and rounded cover.
 * Focus selects the name and applies FocusTextHelper, and a click opens the VOD player for the
 * card's id. CardViewBinder is an alias for this class.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.zensatro.livestream.iptv.common.bean.Card
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.databinding.PerItemVodCarBinding

class VodCardDelegate : ClickableItemBase() {

    companion object {
        private fun onFocusChanged(vh: VodCardViewHolder, v: View, hasFocus: Boolean) {
            vh.binding.tvName.isSelected = hasFocus
            FocusTextHelper.apply(vh.binding.tvName, hasFocus)
        }

        private fun onItemClick(holder: ViewHolderBase.BaseViewHolder, item: Card, view: View) {
            // Passes isLive false, so VodNavigator launches VodActivity with the default from
            // value.
            VodNavigator.openPlayer(holder.mContext, false, item.id)
        }
    }

    override fun createViewHolder(parent: ViewGroup): VodCardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.per_item_vod_car, parent, false)
        return VodCardViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolderBase.BaseViewHolder, item: Any?) {
        val vh = viewHolder as VodCardViewHolder
        val data = item as Card

        vh.binding.tvName.setText(data.name)
        vh.binding.tvCount.setText(data.countStr)

        // The tag shows only when language exactly matches one of the two Cantonese string
        // resources.
        vh.binding.tagCantonese.visibility = if (
            data.language == viewHolder.mContext.getString(R.string.tag_cantonese) ||
            data.language == viewHolder.mContext.getString(R.string.tag_cantonese2)
        ) View.VISIBLE else View.GONE

        // The global badge-hidden flag takes priority over the card's vip value.
        if (UserSession.getInstance().isBadgeHidden()) {
            vh.binding.tvBadge.visibility = View.GONE
        } else {
            // vip 1 gets one label on bg_vip_badge; any other value, including 0, gets the other
            // label on bg_free_badge.
            if (data.vip == 1) {
                vh.binding.tvBadge.setText("\u4f1a\u5458")
                vh.binding.tvBadge.setBackgroundResource(R.drawable.bg_vip_badge)
                vh.binding.tvBadge.visibility = View.VISIBLE
            } else {
                vh.binding.tvBadge.setText("\u514d\u8d39")
                vh.binding.tvBadge.setBackgroundResource(R.drawable.bg_free_badge)
                vh.binding.tvBadge.visibility = View.VISIBLE
            }
        }

        vh.binding.ivTag4k.visibility = if (data.is4K == 1) View.VISIBLE else View.GONE
        // Corner radius is 8, scaled by DimenHelper.
        ImageLoader.loadRoundedCorners(vh.binding.ivCover, data.img, DimenHelper.getInstance().scaleWidth(8), true, true, true, true)

        // Listeners are set on every bind and replace earlier ones, so a recycled holder acts on
        // the card it currently shows.
        vh.binding.root.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            onFocusChanged(vh, v, hasFocus)
        }

        vh.binding.root.setOnClickListener { view: View ->
            onItemClick(viewHolder, data, view)
        }
    }

    /**
     * Nothing needs releasing, since the next bind replaces the listeners.
     */
    override fun onViewRecycled(viewHolder: ViewHolderBase.BaseViewHolder) {
    }

    /**
     * ViewHolder using ViewBinding.
     */
    inner class VodCardViewHolder(view: View) : ViewHolderBase.BaseViewHolder(view) {
        /**
         * The binding is made lazily from itemView on first access.
         */
        val binding: PerItemVodCarBinding by LazyViewBindingProperty { holder: ViewHolderBase.BaseViewHolder ->
            PerItemVodCarBinding.bind(holder.itemView)
        }
    }
}

/** The recommended titles' card on the VOD page. */
typealias CardViewBinder = VodCardDelegate
