package app.core

class NamedCache : BaseViewModelBase() {

    /**
     * LinkedHashMap iterates entries in insertion order.
     */
    val entries: MutableMap<String, CacheEntry> = LinkedHashMap()

}
