/*
 * Renders one locally stored play-history entry as a small cover card and opens the player when
 * the card is clicked. createViewHolder inflates the card layout. bind casts the item and fills in
 * the title, the episode progress and a rounded cover. It then installs focus and click listeners
 * that capture that entry. unbind does nothing, so the listeners stay set until the next bind
 * replaces them.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sport.streamflixtv.brave.retreat.R
import com.zensatro.livestream.iptv.common.model.bean.LocalPlayHistory

class PlayHistoryPresenter : ClickableItemBase() {
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.index_home_item_vod_small, parent, false)
        )
    }

    override fun bind(viewHolder: BaseViewHolder, item: Any?) {
        // Items of any other type, and null, leave the view untouched, so it keeps whatever the
        // previous binding set.
        val history = item as? LocalPlayHistory ?: return
        val itemView = viewHolder.itemView
        val img = itemView.findViewById<ImageView>(R.id.iv_cover)
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val tvHistory = itemView.findViewById<TextView>(R.id.tv_history)
        tvName.text = history.name
        // With currentEp 3 and totalEp 10, the label reads episode 3 of 10. A totalEp of 0 or less
        // gives an empty string, which the next lines use to hide the label.
        val historyText = if (history.totalEp > 0) "第${history.currentEp}集/共${history.totalEp}集" else ""
        tvHistory.text = historyText
        tvHistory.visibility = if (historyText.isEmpty()) View.GONE else View.VISIBLE
        ImageLoader.loadRoundedImage(
            img,
            history.picUrl,
            DimenHelper.getInstance().dp(8),
            true, true, true, true
        )
        itemView.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            applyFocusStyle(
                tvName,
                view,
                hasFocus
            )
        }
        itemView.setOnClickListener { view: View ->
            openHistory(
                history,
                itemView,
                view
            )
        }
    }

    override fun unbind(viewHolder: BaseViewHolder) {}
    private fun applyFocusStyle(tvName: TextView, view: View?, hasFocus: Boolean) {
        tvName.isSelected = hasFocus
        FocusAnimator.animate(tvName, hasFocus)
    }

    private fun openHistory(history: LocalPlayHistory, parent: View, clicked: View?) {
        // An id that does not parse as a Long makes the click do nothing.
        val mid = history.id.toLongOrNull() ?: return
        VodNavigator.openPlayer(parent.context, false, mid, "首页")
    }
}
