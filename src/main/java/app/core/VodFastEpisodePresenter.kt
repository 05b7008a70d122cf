/*
 * Binds episode-range items into text cells that show "start - end", and keeps one selection
 * across them. selectedData and selectedView remember the current choice. Binding an item whose
 * isSelected is set claims the selection, and a click moves it and notifies clickListener.
 * clearSelection and restoreSelection let the owner reset or reapply the selection from outside.
 * Colour shows the state of each cell: one colour for selected, another for unselected, and a dark
 * colour while the cell has focus.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralredor.scale.ScaleTextView
import com.zensatro.livestream.iptv.common.bean.VodFastEpisodeData
import com.zensatro.livestream.iptv.player.R

class VodFastEpisodePresenter : BaseEpisodeAdapter() {

    private var selectedData: VodFastEpisodeData? = null

    private var selectedView: ScaleTextView? = null

    class EpisodeViewHolder(view: View) : ViewHolderBase.BaseViewHolder(view) { }

    override fun onCreateViewHolder(parent: ViewGroup): EpisodeViewHolder {
        return EpisodeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vod_presenter_play_control_item_episode_classify, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolderBase.BaseViewHolder, item: Any) {
        // The inflated layout's root must be a ScaleTextView, or this cast throws.
        val view = (holder as EpisodeViewHolder).itemView as ScaleTextView
        val data = item as VodFastEpisodeData
        view.text = "${data.startIndex} - ${data.endIndex}"
        // Binding a selected item takes over the remembered data and view, so the most recently
        // bound selected cell becomes selectedView.
        if (data.isSelected ) {
            selectedData = data
            selectedView = view
            view.setTextColorRes(R.color.color_FF9B66)
        } else {
            view.setTextColorRes(R.color.white_80)
        }

        val focusListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                view.setTextColorRes(R.color.color_1a1a1a)
            } else {
                // On focus loss the colour follows the item's current isSelected flag, so clicks
                // made after binding are reflected.
                view.setTextColorRes(if (data.isSelected) R.color.color_FF9B66 else R.color.white_80)
            }
        }

        view.onFocusChangeListener = focusListener

        val clickHandler = View.OnClickListener {
            // Clicking the item already remembered does nothing; the comparison uses
            // VodFastEpisodeData's equals.
            if (data != selectedData) {
                if (selectedView != null)
                    selectedView!!.setTextColorRes(R.color.white_80);
                if (selectedData != null)
                    selectedData!!.isSelected = false;
                // The callback runs before selectedData changes, so during it the old item is
                // still remembered with its flag already false.
                val f = clickListener
                f?.invoke(view, data);
                selectedData = data;
                selectedData!!.isSelected = true;
                selectedView = view;
                // A focused cell keeps the dark focus colour, and the selected colour appears when
                // the focus listener sees focus leave.
                if (view.isFocused) {
                    view.setTextColorRes(R.color.color_1a1a1a);
                } else {
                    selectedView?.setTextColorRes(R.color.color_FF9B66);
                }
            }
        }

        view.setOnClickListener(clickHandler)
    }

    override fun onUnbindViewHolder(holder: ViewHolderBase.BaseViewHolder) {
    }

    /**
     * Only the colour of selectedView is reset; the view reference itself is kept.
     */
    override fun clearSelection() {
        if (selectedData != null) {
            selectedData!!.isSelected = false;
        }
        selectedView?.setTextColorRes(R.color.white_80);
        selectedData = null;
    }

    /**
     * A null or non-ScaleTextView view updates only the data, leaving the previous selectedView
     * and its colour unchanged.
     */
    override fun restoreSelection(data: VodFastEpisodeData, holder: View?) {
        selectedData = data;
        selectedData!!.isSelected = true;
        val textView = holder as? ScaleTextView;
        if(textView != null) {
            selectedView = textView;
            if (textView.isFocused) {
                textView.setTextColorRes(R.color.color_1a1a1a);
            } else {
                textView.setTextColorRes(R.color.color_FF9B66);
            }
        }
    }
}
