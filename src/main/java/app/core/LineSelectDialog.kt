package app.core

import androidx.fragment.app.FragmentManager

/**
 * The VOD page's list of choices (its lines, its speeds), the current one selected; OK on a choice
 * tells the listener and closes the list.
 */
class LineSelectDialog : LiveListDialog() {
    interface OnLineSelectedListener {
        fun onLineSelected(bean: SelectableItem)
    }

    companion object {
        fun newInstance() = LineSelectDialog()
    }

    private var listener: OnLineSelectedListener? = null
    private var items: List<SelectableItem> = emptyList()
    private var selectedIndex = 0

    fun setOnLineSelectedListener(listener: OnLineSelectedListener) {
        this.listener = listener
    }

    fun show(manager: FragmentManager, items: List<SelectableItem>?, selectedIndex: Int) {
        this.items = items.orEmpty()
        this.selectedIndex = selectedIndex
        showDialog(manager, "LineSelectDialog")
    }

    /** Puts the selection (and so the focus) on the current choice. */
    fun requestDefaultFocus() = refresh()

    override fun title() = ""

    override fun rows() = items.map { if (it.isVip) "${it.itemName}  ${it.vipLabel}" else it.itemName }

    override fun selectedRow() = selectedIndex

    override fun onRowClick(position: Int) {
        items.getOrNull(position)?.let { listener?.onLineSelected(it) }
        dismissAllowingStateLoss()
    }
}
