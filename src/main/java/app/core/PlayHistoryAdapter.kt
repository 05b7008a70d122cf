/*
 * Binds LocalPlayHistory entries to poster cards. Each bind loads the poster image and shows the
 * name only when there is no poster URL. It also sets a click listener that opens the live player
 * route with the entry's id. The corner radius comes from a one-unit dimension that is created
 * lazily.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.zensatro.livestream.iptv.common.model.bean.LocalPlayHistory
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.databinding.PerItemLiveCarBinding
import com.therouter.TheRouter

class PlayHistoryAdapter : ClickableItemBase() {
    /**
     * Created on first access, so the dimension lookup waits until posterRadius is first read.
     */
    private val paddingLazy = LazyFactory.create { DimenHelper.instance().dimenPx(1) }
    val posterRadius
        get() = paddingLazy.value

    override fun createViewHolder(parent: ViewGroup): PlayHistoryViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.per_item_live_car, parent, false)
        return PlayHistoryViewHolder(inflate)
    }

    override fun bindViewHolder(viewHolder: BaseViewHolder, item: Any?) {
        viewHolder as PlayHistoryViewHolder
        item as LocalPlayHistory
        // The radius passed in is eight times the unit, so a unit of 2 px gives 16.
        ImageLoader.load(viewHolder.context, item.picUrl, viewHolder.binding.ivCover, posterRadius * 8)

        // The name is shown only when there is no poster URL. Otherwise the text is cleared.
        if (item.picUrl.isNullOrEmpty()) {
            viewHolder.binding.tvName.text = item.name
        } else {
            viewHolder.binding.tvName.text = ""
        }

        viewHolder.binding.root.setOnClickListener {
            // Where live is disabled for the session the click returns without navigating.
            if (UserSession.getInstance().isLiveDisabled()) return@setOnClickListener
            // Navigation errors are printed and swallowed, so a route that fails does not throw
            // out of the click handler.
            try {
                TheRouter.build("live/player")
                    .withString("cid", item.id)
                    .withString("key_from", "本地播放历史")
                    .navigation(viewHolder.context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun unbindViewHolder(viewHolder: BaseViewHolder) {
    }

    inner class PlayHistoryViewHolder(view: View) : BaseViewHolder(view) {
        val binding: PerItemLiveCarBinding by LazyViewBindingProperty { holder: BaseViewHolder ->
            PerItemLiveCarBinding.bind(holder.view)
        }
    }
}
