/*
 * Shows a group title in the live page, using one layout per row whose root view is itself the
 * text.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zensatro.livestream.iptv.common.event.TitleType
import com.sport.streamflixtv.brave.retreat.R

/** A title row of the live page: a group's name. */
class TitlePresenter : ViewHolderBase() {
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_title, parent, false))

    /**
     * The holder's root view is cast straight to TextView, so item_live_title must have a TextView
     * as its root, and the item must be a TitleType.
     */
    override fun bindViewHolder(holder: BaseViewHolder, item: Any?) {
        (holder.itemView as TextView).text = (item as TitleType).title
    }
}
