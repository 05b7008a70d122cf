package app.core

import androidx.lifecycle.ViewModel as BaseViewModelBase
import androidx.lifecycle.ViewModelStore as CacheEntry

class NamedCache : BaseViewModelBase() {

    /**
     * LinkedHashMap iterates entries in insertion order.
     */
    val entries: MutableMap<String, CacheEntry> = LinkedHashMap()

}
