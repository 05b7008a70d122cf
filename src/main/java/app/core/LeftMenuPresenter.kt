package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zensatro.livestream.iptv.common.R
import com.zensatro.livestream.iptv.common.bean.LeftMenuData

/**
 * The left menu of a page (points, self-built live): each entry's name, marked while it is the
 * selected one. A click makes the entry selected (the caller then redraws the menu) and goes to
 * the click listener; focus changes go to the focus listener.
 */
class LeftMenuPresenter : ClickableItemBase() {
    private var selected: LeftMenuData? = null

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_left_menu, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, item: Any?) {
        val data = item as LeftMenuData
        if (data.isSelected) selected = data
        val view = holder.view as TextView
        view.text = data.name
        view.isSelected = data.isSelected
        view.setOnClickListener {
            if (selected !== data) {
                selected?.isSelected = false
                data.isSelected = true
                selected = data
            }
            clickListener?.invoke(it, data)
        }
        view.setOnFocusChangeListener { v, hasFocus -> focusChangeListener?.invoke(v, data, hasFocus) }
    }
}
