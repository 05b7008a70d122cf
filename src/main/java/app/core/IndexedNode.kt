package app.core

/**
 * An element of an [IndexedHeap], which keeps track of its heap and slot in it.
 */
interface IndexedNode {
    var heap: IndexedHeap<*>?
    var index: Int
}
