package app.core

import androidx.fragment.app.FragmentManager

/**
 * The choice list of the live page (qualities, decoders): one row per SelectableItem, the current
 * one marked; OK tells the listener the item chosen and closes the list.
 */
class PopupManager : LiveListDialog() {
    fun interface OnItemSelected {
        fun onItemSelected(item: SelectableItem)
    }

    object holder {
        private var instance: PopupManager? = null

        /** The list on screen, else a new one. */
        @JvmStatic
        fun getInstance(): PopupManager =
            instance?.takeIf { it.isAdded } ?: PopupManager().also { instance = it }
    }

    private var listener: OnItemSelected? = null
    private var items: List<SelectableItem> = emptyList()
    private var selected = 0
    private var manager: FragmentManager? = null

    fun setOnItemSelected(listener: OnItemSelected) {
        this.listener = listener
    }

    fun showItems(manager: FragmentManager, items: List<*>, selected: Int) {
        this.manager = manager
        this.items = items.filterIsInstance<SelectableItem>()
        this.selected = selected
        refresh()
    }

    fun show() {
        manager?.let { showDialog(it, "PopupManager") }
    }

    override fun title() = ""

    override fun rows() = items.map { (if (it.isSelected) "● " else "    ") + it.itemName }

    override fun selectedRow() = selected

    override fun onRowClick(position: Int) {
        items.getOrNull(position)?.let { listener?.onItemSelected(it) }
        dismissAllowingStateLoss()
    }
}
