/*
 * Binds episodes to ScaleTextViews, showing either epInfo or the episode number depending on
 * isEpInfoMode. The background and text color mark three states: focused, checked, or neither. The
 * presenter remembers the last bound checked episode and its view, so a click on another episode
 * first unchecks and dims the old one, then calls clickListener.
 */
package app.core

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralredor.scale.ScaleTextView
import com.zensatro.livestream.iptv.common.bean.VodInfoData.VideoEpisode
import com.zensatro.livestream.iptv.player.R

class VodFloatEpisodePresenter : BaseEpisodeAdapter() {

    /**
     * The drawables are loaded once and shared by every bound item.
     */
    private val selectedDrawable = getDrawable(R.drawable.shape_float_episode_selected)
    private val focusDrawable = getDrawable(R.drawable.shape_float_episode_focus)
    private val defaultDrawable = ColorDrawable(Color.TRANSPARENT)

    override fun createViewHolder(parent: ViewGroup): EpisodeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.vod_presenter_play_float_item_episode, parent, false)
        return EpisodeViewHolder(view)
    }

    override fun bindViewHolder(viewHolder: BaseViewHolder, item: Any?) {
        // Both casts throw if the holder or the item is of another type.
        val tvItem = (viewHolder as EpisodeViewHolder).itemView as ScaleTextView
        val data = item as VideoEpisode
        if (isEpInfoMode()) {
            tvItem.textSize = 26f
            tvItem.text = data.epInfo
        } else {
            tvItem.textSize = 32f
            tvItem.text = data.eporder.toString()
        }
        // Binding a checked item records it as the selection; if several are checked, the last one
        // bound wins.
        if (data.isChecked) {
            selectedEpisode = data
            selectedView = tvItem
            tvItem.setTextColorRes(R.color.white)
            tvItem.background = selectedDrawable
        } else {
            tvItem.setTextColorRes(R.color.white_60)
            tvItem.background = defaultDrawable
        }
        tvItem.setOnClickListener {
            // Clicking the selected episode leaves it as it is. This handler never checks the
            // clicked item or updates selectedEpisode; that is left to clickListener and later
            // rebinding.
            if (data != selectedEpisode) {
                selectedView?.setTextColorRes(R.color.white_60)
                selectedEpisode?.isChecked = false
            }
            clickListener?.invoke(tvItem, data)
        }
        // The focused look overrides selection; when focus is lost, the look is rebuilt from
        // data.isChecked, so an episode unchecked by a click shows the default look.
        tvItem.setOnFocusChangeListener { view, hasFocus ->
            tvItem.applyFocus(hasFocus)
            focusChangeListener?.invoke(view, item, hasFocus)
            when (hasFocus) {
                true -> {
                    tvItem.background = focusDrawable
                    tvItem.setTextColorRes(R.color.color_181818)
                }
                else -> {
                    if (data.isChecked) {
                        tvItem.background = selectedDrawable
                        tvItem.setTextColorRes(R.color.white)
                    } else {
                        tvItem.background = defaultDrawable
                        tvItem.setTextColorRes(R.color.white_60)
                    }
                }
            }
        }
    }

    override fun unbindViewHolder(viewHolder: BaseViewHolder) {

    }

    /**
     * Set only in bindViewHolder, and null until a checked episode is bound.
     */
    private var selectedView: ScaleTextView? = null
    private var selectedEpisode: VideoEpisode? = null

    class EpisodeViewHolder(itemView: View) : BaseViewHolder(itemView)

}
