/*
 * Supplies a list adapter for LanguageData rows, each with a name and a check icon that is shown
 * only for the selected language. createAdapter returns a new inner LanguageAdapter. That adapter
 * inflates the row and wraps it in a LanguageViewHolder, which looks up both views once. On bind
 * it sets the text and the icon visibility, and adds a focus listener that swaps the icon drawable
 * and the text color.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.core.ViewHolderBase.BaseViewHolder
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.bean.LanguageData

class LanguageListAdapterProvider : AdapterProvider() {

    override fun createAdapter(): ViewHolderBase {
        return LanguageAdapter()
    }

    inner class LanguageAdapter : ViewHolderBase() {

        override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_video_decode, parent, false)
            return LanguageViewHolder(view)
        }

        override fun bindViewHolder(viewHolder: BaseViewHolder, item: Any?) {
            // An item that is not LanguageData leaves the row as it was last bound.
            val presentationData = item as? LanguageData ?: return
            val bindingViewHolder = viewHolder as LanguageViewHolder
            bindingViewHolder.getNameView().text = presentationData.name
            bindingViewHolder.getIconView().setVisible(presentationData.isSelected)

            // A focused row gets the focus icon and dark text, and an unfocused row goes back to
            // the normal icon and white text. The listener is replaced on every bind.
            bindingViewHolder.view.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    bindingViewHolder.getIconView().setImageResource(R.drawable.ic_selected_focus)
                    bindingViewHolder.getNameView().setTextColor(getColor(R.color.color_1A1A1A))
                } else {
                    bindingViewHolder.getIconView().setImageResource(R.drawable.ic_selected_normal)
                    bindingViewHolder.getNameView().setTextColor(getColor(R.color.white))
                }
            }
        }

        override fun unbindViewHolder(viewHolder: BaseViewHolder) {

        }
    }

    inner class LanguageViewHolder(view: View) : BaseViewHolder(view) {
        private val nameView: TextView = view.findViewById(R.id.tv_name)
        private val iconView: ImageView = view.findViewById(R.id.iv_state)

        fun getIconView() = iconView

        fun getNameView() = nameView
    }
}
