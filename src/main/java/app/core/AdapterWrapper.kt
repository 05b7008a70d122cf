package app.core

import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter

/**
 * The RecyclerView adapter of a grid: shows a HistoryAdapter's items through their presenters
 * and follows its changes.
 */
open class AdapterWrapper(adapter: ObjectAdapter?) : ItemBridgeAdapter(adapter)

typealias PresenterBridgeAdapter = AdapterWrapper
