/*
 * Adapter delegate for race items. Each bind passes the bean to the race view, picks a status
 * background level and label, and installs focus and click listeners. Focus highlights the item
 * and swaps the background drawable, and losing focus restores it. A click opens the match through
 * the sport navigator and tracks an analytics event, and both the navigation source and the event
 * name depend on whether the item is a collected one.
 */
package app.core

import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.graphics.drawable.LevelListDrawable
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.zensatro.livestream.iptv.sport.R
import com.zensatro.livestream.iptv.sport.bean.SportHomeRaceBean
import com.zensatro.livestream.iptv.sport.databinding.LayoutSportHomeItemBinding

class SportHomeRaceAdapter : ViewHolderBase() {

    override fun onCreateViewHolder(parent: ViewGroup): SportHomeViewHolder {
        return SportHomeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_sport_home_item, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, data: Any?) {
        viewHolder as SportHomeViewHolder
        val bean = data as SportHomeRaceBean
        viewHolder.binding.raceView.setData(bean)
        (viewHolder.binding.tvStatus.background as LevelListDrawable).level = when (bean.status) {
            0 -> ModeConstants.NOT_STARTED
            1 -> ModeConstants.LIVE
            else -> ModeConstants.ENDED
        }
        // An unknown status shows "----" but takes the ENDED background.
        val status = when (bean.status) {
            ModeConstants.LIVE -> "直播中"
            ModeConstants.ENDED -> "已结束"
            ModeConstants.NOT_STARTED -> "未开始"
            else -> "----"
        }
        viewHolder.binding.tvStatus.text = status
        // The listener is reassigned on every bind, so it always refers to this holder's
        // background view.
        viewHolder.binding.root.onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // 设置高亮色彩
                FocusHighlighter.getInstance().highlight(view)
                viewHolder.binding.bgView.setBackgroundResource(R.drawable.bg_focus)
            } else {
                // 恢复原色彩
                viewHolder.binding.bgView.setBackgroundResource(R.drawable.bg_no_focus)
            }
        }
        viewHolder.binding.root.setOnClickListener { view ->
            val fromWhere = if (bean.isCollectedItem) 3 else 2
            SportNavigator.trackAndJumpSport(
                viewHolder.mContext,
                bean.matchID,
                bean.status,
                bean.title,
                fromWhere
            )
            // The tracked status is the same label text shown on the item.
            val map = ArrayMap<String, Any>()
            map["comp_name"] = bean.title
            map["comp_status"] = status
            Analytics.trackEvent(
                if (bean.isCollectedItem) "focus_match_click" else "hot_match_click",
                map
            )

        }
    }

    /**
     * Nothing is held per item, so recycling needs no cleanup.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
    }

    class SportHomeViewHolder(
        itemView: View
    ) : BaseViewHolder(itemView) {
        /**
         * Bound from the holder's view on first access and then reused.
         */
        val binding: LayoutSportHomeItemBinding by LazyViewBindingProperty { holder: BaseViewHolder ->
            LayoutSportHomeItemBinding.bind(holder.view)
        }
    }
}
