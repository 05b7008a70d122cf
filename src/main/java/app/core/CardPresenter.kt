/*
 * Binds Card items into the card layout for a presenter-style list. onCreateViewHolder inflates
 * the view, and onBindViewHolder fills the name, optional count text and rounded image. It also
 * wires focus on ic_parent to restyle the name text. Unbinding does nothing, so what a bind sets
 * stays until the next bind replaces it.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sport.streamflixtv.brave.retreat.R
import com.zensatro.livestream.iptv.common.bean.Card

class CardPresenter : ViewHolderBase() {
    override fun onBindViewHolder(viewHolder: BaseViewHolder, item: Any?) {
        // Items that are not a Card leave the reused view as it was.
        val card: Card = item as? Card ?: return
        val itemView = viewHolder.itemView

        val icImg: ImageView = itemView.findViewById(R.id.mImagePic)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvInfo: TextView = itemView.findViewById(R.id.tv_info)
        tvName.text = card.name
        tvInfo.text = card.countStr ?: ""
        // The info line shows only for a non-null, non-blank countStr, so an all-spaces count
        // hides it.
        tvInfo.visibility = if (card.countStr != null && !card.countStr.isBlank()) View.VISIBLE else View.GONE
        ImageLoader.load(icImg, card.img, DimenHelper.getInstance().dp(6), true, true, true, true)
        // A view holds one focus listener, so each bind replaces the listener left by the previous
        // item.
        itemView.findViewById<View>(R.id.ic_parent).setOnFocusChangeListener { view, hasFocus ->
            onFocusChangeListener(tvName, view, hasFocus)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.index_home_area3_card, parent, false)
        )
    }

    override fun onUnbindViewHolder(viewHolder: BaseViewHolder) {}

    companion object {
        /**
         * Keeps the name text's selected state and TextFocusStyle in step with focus on the parent
         * view.
         */
        fun onFocusChangeListener(textView: TextView, view: View, hasFocus: Boolean) {
            textView.isSelected = hasFocus
            TextFocusStyle.apply(textView, hasFocus)
        }
    }
}
