package app.core

import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ItemBridgeAdapter
import app.core.ViewHolderBase.BaseViewHolder

/**
 * A grid adapter of one kind of item: the presenter from createDelegate shows each item. A click on
 * an item goes to the click listener with its holder and position; a D-pad key goes to the key
 * listener only when it would take focus out of the list, as a direction: 0 up, 1 right, 2 down,
 * 3 left (true consumes it).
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
            val direction = DIRECTIONS.indexOf(keyCode)
            val list = view.parent as? ViewGroup
            event.action == KeyEvent.ACTION_DOWN && direction >= 0 && list != null &&
                FocusFinder.getInstance().findNextFocus(list, view, FOCUS[direction]) == null &&
                keyListener?.invoke(view, holder, direction) == true
        }
    }

    private companion object {
        val DIRECTIONS = listOf(
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT
        )
        val FOCUS = intArrayOf(View.FOCUS_UP, View.FOCUS_RIGHT, View.FOCUS_DOWN, View.FOCUS_LEFT)
    }
}

/** An ItemAdapterBase whose presenter comes from createAdapter. */
abstract class AdapterProvider : ItemAdapterBase() {
    abstract fun createAdapter(): ViewHolderBase

    override fun createDelegate(): ViewHolderBase = createAdapter()
}
