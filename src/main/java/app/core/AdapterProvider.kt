package app.core

import android.annotation.SuppressLint
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows one presenter (createAdapter) makes and binds. A click on a row goes
 * to the click listener; a D-pad key goes to the key listener only when it would take focus out of
 * the list, as a direction: 0 up, 1 right, 2 down, 3 left (true consumes it).
 */
abstract class AdapterProvider : RecyclerView.Adapter<AdapterProvider.RowHolder>() {
    class RowHolder(val holder: ViewHolderBase.BaseViewHolder) : RecyclerView.ViewHolder(holder.view)

    private val presenter by lazy { createAdapter() }
    private val items = ArrayList<Any?>()
    private var clickListener: ((View, Int, ViewHolderBase.BaseViewHolder, Any?) -> Unit)? = null
    private var keyListener: ((View, ViewHolderBase.BaseViewHolder, Int) -> Boolean)? = null

    abstract fun createAdapter(): ViewHolderBase

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<*>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (View, Int, ViewHolderBase.BaseViewHolder, Any?) -> Unit) {
        clickListener = listener
    }

    fun setOnItemKeyListener(listener: (View, ViewHolderBase.BaseViewHolder, Int) -> Boolean) {
        keyListener = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val row = RowHolder(presenter.onCreateViewHolder(parent))
        val view = row.itemView
        view.isFocusable = true
        view.setOnClickListener {
            val position = row.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) clickListener?.invoke(it, position, row.holder, items[position])
        }
        view.setOnKeyListener { v, keyCode, event ->
            val direction = DIRECTIONS.indexOf(keyCode)
            val list = v.parent as? ViewGroup
            event.action == KeyEvent.ACTION_DOWN && direction >= 0 && list != null &&
                FocusFinder.getInstance().findNextFocus(list, v, FOCUS[direction]) == null &&
                keyListener?.invoke(v, row.holder, direction) == true
        }
        return row
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        presenter.onBindViewHolder(holder.holder, items[position])
    }

    override fun onViewRecycled(holder: RowHolder) {
        presenter.onUnbindViewHolder(holder.holder)
    }

    private companion object {
        val DIRECTIONS = listOf(
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT
        )
        val FOCUS = intArrayOf(View.FOCUS_UP, View.FOCUS_RIGHT, View.FOCUS_DOWN, View.FOCUS_LEFT)
    }
}
