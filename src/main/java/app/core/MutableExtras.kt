/*
 * Context map whose entries can be added after creation, starting from a copy of another map's
 * entries. get casts the stored value to the key's type, and putExtra overwrites any earlier value
 * for the same key.
 */
package app.core

class MutableExtras(
    initialExtras: CoroutineContextMap = CoroutineContextMap.EmptyContext
) : CoroutineContextMap() {

    init {
        elements.putAll(initialExtras.elements)
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun <T> get(key: CoroutineContextMap.ContextKey<T>): T? {
        return elements[key] as T?
    }

    fun <T> putExtra(key: CoroutineContextMap.ContextKey<T>, extra: T) {
        elements[key] = extra
    }
}
