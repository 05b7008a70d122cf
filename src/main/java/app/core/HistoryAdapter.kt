package app.core

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

/**
 * The item list of a grid: AdapterWrapper shows it, each item through the presenter that the
 * given presenter or selector picks for it. Every change notifies the grid.
 */
class HistoryAdapter : ArrayObjectAdapter {
    constructor(presenter: Presenter) : super(presenter)
    constructor(selector: PresenterSelector) : super(selector)

    val items: List<Any?> get() = unmodifiableList()

    fun items(): List<Any?> = items

    fun getData(): List<Any?> = items

    fun count(): Int = size()

    fun getItem(position: Int): Any? = get(position)

    fun addItem(item: Any?) = add(item)

    fun insert(position: Int, item: Any?) = add(position, item)

    fun addAll(list: Collection<*>) = addAll(size(), list)

    fun insertAll(position: Int, list: Collection<*>) = addAll(position, list)

    fun addData(list: Collection<*>?) = addAll(size(), list ?: emptyList<Any>())

    fun appendAll(list: Collection<*>?) = addData(list)

    /** Replaces every item by those of the list; null leaves the adapter empty. */
    fun setItems(list: List<*>?) = setItems(list ?: emptyList<Any>(), null)

    fun setData(list: List<*>?) = setItems(list)

    fun replaceData(list: List<*>?) = setItems(list)

    fun replaceAll(list: List<*>?) = setItems(list)

    /** Removes count items from position on. */
    fun removeRange(position: Int, count: Int) = removeItems(position, count)

    fun notifyRangeChanged(position: Int, count: Int) = notifyItemRangeChanged(position, count)

    companion object
}
