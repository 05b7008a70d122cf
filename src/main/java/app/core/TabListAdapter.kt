package app.core

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalGridView
import com.ralredor.tvrecyclerview.widget.TvGridKeys
import com.sport.streamflixtv.brave.retreat.R
import com.zensatro.livestream.iptv.common.model.bean.TabData

/**
 * The VOD home's tabs, one item each: the left list (TabListAdapter) and the top bar
 * (HomeTabAdapter). Tells the host when a tab gains or loses the focus, is clicked, and when a
 * key would take the focus past the list's border (0 left, 1 up, 2 right, 3 down).
 */
open class TabListAdapter(context: Context?) : AdapterWrapper(null) {
    private val tabs = HistoryAdapter(TabPresenter())
    private var focusListener: MenuItemBinder? = null
    private var clickListener: MenuKeyListener? = null
    private var borderListener: FocusListener? = null

    /** The title last styled as the selected tab. */
    var selectedTextView: TextView? = null

    init {
        setAdapter(tabs)
    }

    fun setTabs(list: List<TabData.Tabs>?) = tabs.setItems(list)

    fun setItemFocusListener(listener: MenuItemBinder?) {
        focusListener = listener
    }

    fun setItemClickListener(listener: MenuKeyListener?) {
        clickListener = listener
    }

    fun setItemKeyListener(listener: FocusListener?) {
        borderListener = listener
    }

    fun setOnItemFocusChangedListener(listener: MenuItemBinder?) = setItemFocusListener(listener)

    fun setOnItemSelectedListener(listener: MenuKeyListener?) = setItemClickListener(listener)

    fun setOnBorderListener(listener: FocusListener?) = setItemKeyListener(listener)

    /** Focused: the focus frame and white title; selected: the selected frame; else no frame. */
    fun updateItemState(holder: ViewHolderBase.BaseViewHolder, selected: Boolean, focused: Boolean) {
        val title = holder.itemView.findViewById<TextView>(R.id.tab_item_name)
        when {
            focused -> holder.itemView.setBackgroundResource(R.drawable.bg_focus)
            selected -> holder.itemView.setBackgroundResource(R.drawable.shape_menu_select_bg)
            else -> holder.itemView.background = null
        }
        title.setTextColor(if (focused) Color.WHITE else holder.mContext.resources.getColor(R.color.white_60))
    }

    inner class TabPresenter : ViewHolderBase() {
        override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder =
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_tab, parent, false))

        override fun onBindViewHolder(holder: BaseViewHolder, item: Any?) {
            val tab = item as TabData.Tabs
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tab_item_name).text = tab.name
            updateItemState(holder, false, false)
            view.setOnFocusChangeListener { v, hasFocus -> focusListener?.onItemFocusChanged(v, holder, tab, tabs.indexOf(tab), hasFocus) }
            view.setOnClickListener { v -> clickListener?.onItemSelected(v, tabs.indexOf(tab), holder, tab) }
            view.setOnKeyListener { v, _, event ->
                val grid = v.parent as? BaseGridView
                grid != null && TvGridKeys.dispatchOverstep(grid, grid is VerticalGridView, event) { focused, h, direction ->
                    borderListener?.onOverstepBorder(focused, h, direction) ?: false
                }
            }
        }
    }
}

class HomeTabAdapter(context: Context?) : TabListAdapter(context)
