/*
 * Renders playback-control episode cells as ScaleTextViews, showing episode info text or the order
 * number depending on the mode. It remembers the last bound checked episode and its view; clicking
 * a different episode restores that view's colour, clears its checked flag and passes the new
 * episode to the click listener, without marking the new one checked itself. Focus turns the text
 * dark, and losing focus restores the colour from the checked state.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralredor.scale.ScaleTextView
import com.zensatro.livestream.iptv.common.bean.VodInfoData
import com.zensatro.livestream.iptv.player.R

class VodControlEpisodePresenter : BaseEpisodeAdapter() {
    private var checkedEpisode: VodInfoData.VideoEpisode? = null
    private var checkedTextView: ScaleTextView? = null

    override fun onBindViewHolder(viewHolder: ViewHolderBase.BaseViewHolder, item: Any?) {
        val holder = viewHolder as EpisodeViewHolder
        // The cast requires the inflated layout's root to be a ScaleTextView.
        val scaleTextView = holder.itemView as ScaleTextView
        val episode = item as VodInfoData.VideoEpisode
        // Info mode uses 24sp text for the epInfo string, otherwise 28sp for the order number, so
        // an eporder of 3 shows as "3".
        if (isEpInfoMode()) {
            scaleTextView.textSize = 24F
            scaleTextView.text = episode.epInfo
        } else {
            scaleTextView.textSize = 28F
            scaleTextView.text = episode.eporder.toString()
        }
        if (episode.isChecked) {
            checkedEpisode = episode
            checkedTextView = scaleTextView
            scaleTextView.setTextColorRes(R.color.color_FF9B66)
        } else {
            scaleTextView.setTextColorRes(R.color.white_80)
        }
        scaleTextView.setOnClickListener {
            // A click on the currently checked episode does nothing.
            if (episode == checkedEpisode) {
                return@setOnClickListener
            }
            checkedTextView?.setTextColorRes(R.color.white_80)
            checkedEpisode?.isChecked = false
            clickListener?.invoke(scaleTextView, episode)
        }
        scaleTextView.setOnFocusChangeListener { view, hasFocus ->
            focusChangeListener?.invoke(
                view,
                item,
                hasFocus
            )
            scaleTextView.applyFocusState(hasFocus)
            if (hasFocus) {
                scaleTextView.setTextColorRes(R.color.color_1a1a1a)
            } else {
                if (episode.isChecked) {
                    scaleTextView.setTextColorRes(R.color.color_FF9B66)
                } else {
                    scaleTextView.setTextColorRes(R.color.white_80)
                }
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolderBase.BaseViewHolder) {
    }

    override fun onCreateViewHolder(parent: ViewGroup): EpisodeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view =
            inflater.inflate(R.layout.vod_presenter_play_control_item_episode, parent, false)
        return EpisodeViewHolder(view)
    }

    /**
     * There is no binding, because the item view itself is the episode cell.
     */
    class EpisodeViewHolder(view: View) : BaseViewHolder(view) {

    }


}
