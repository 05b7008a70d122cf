/*
 * Subclasses override getOnItemClickListener; onBind gives each bound view a click handler that
 * asks for the listener at click time, so a null result makes clicks do nothing.
 */
package app.core

import android.view.View
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter
import app.core.ViewHolderBase.BaseViewHolder

/**
 * An AdapterWrapper whose item clicks go to the listener that getOnItemClickListener gives.
 */
open class ClickableItemAdapter(adapter: ObjectAdapter?) : AdapterWrapper(adapter) {
    fun interface OnItemClickListener {
        fun onItemClick(view: View, holder: BaseViewHolder, item: Any?)
    }

    open fun getOnItemClickListener(): OnItemClickListener? = null

    override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
        // Assumes the wrapped adapter's presenters create BaseViewHolder.
        val holder = viewHolder.viewHolder as BaseViewHolder
        holder.view.setOnClickListener { getOnItemClickListener()?.onItemClick(it, holder, viewHolder.item) }
    }
}
