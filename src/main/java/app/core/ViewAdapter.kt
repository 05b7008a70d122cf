/*
 * Leaves out click handling unless a subclass overrides createItemFactory. When it does, every
 * bound item view gets a click listener that passes on the view, its holder and its item.
 */
package app.core

import android.view.View
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter

/**
 * AdapterWrapper whose items report a click to the ItemFactory the subclass creates.
 */
open class ViewAdapter(adapter: ObjectAdapter?) : AdapterWrapper(adapter) {
    fun interface ItemFactory {
        fun onItemClick(view: View, holder: ItemBridgeAdapter.ViewHolder, item: Any)
    }

    /**
     * Created lazily at the first bind and then reused, so createItemFactory runs at most once,
     * and a null result is kept as well.
     */
    private val itemFactory by lazy { createItemFactory() }

    open fun createItemFactory(): ItemFactory? = null

    override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
        // Without a factory, bound views get no click listener.
        val factory = itemFactory ?: return
        // The item is read when the click happens, so a recycled holder reports the item it
        // currently shows.
        viewHolder.itemView.setOnClickListener { factory.onItemClick(it, viewHolder, viewHolder.item) }
    }
}
