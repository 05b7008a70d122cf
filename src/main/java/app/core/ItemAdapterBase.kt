package app.core

import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.ItemBridgeAdapter
import app.core.ViewHolderBase.BaseViewHolder

/**
 * A grid adapter of one kind of item: the presenter from createDelegate shows each item, and a
 * click or a pressed key on an item goes to the listeners with the item's holder and position.
 */
abstract class ItemAdapterBase : AdapterWrapper(null) {
    private val items = HistoryAdapter(createDelegate())
    private var clickListener: ((View, Int, BaseViewHolder, Any) -> Unit)? = null
    private var keyListener: ((View, BaseViewHolder, Int) -> Boolean)? = null

    init {
        setAdapter(items)
    }

    protected abstract fun createDelegate(): ViewHolderBase

    fun setData(list: List<*>?) = items.setItems(list)

    fun setOnItemClickListener(listener: ((View, Int, BaseViewHolder, Any) -> Unit)?) {
        clickListener = listener
    }

    fun setOnItemKeyListener(listener: ((View, BaseViewHolder, Int) -> Boolean)?) {
        keyListener = listener
    }

    override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
        val holder = viewHolder.viewHolder as BaseViewHolder
        holder.view.setOnClickListener { clickListener?.invoke(it, viewHolder.bindingAdapterPosition, holder, viewHolder.item) }
        holder.view.setOnKeyListener { view, keyCode, event ->
            event.action == KeyEvent.ACTION_DOWN && keyListener?.invoke(view, holder, keyCode) == true
        }
    }
}

/** An ItemAdapterBase whose presenter comes from createAdapter. */
abstract class AdapterProvider : ItemAdapterBase() {
    abstract fun createAdapter(): ViewHolderBase

    override fun createDelegate(): ViewHolderBase = createAdapter()
}
