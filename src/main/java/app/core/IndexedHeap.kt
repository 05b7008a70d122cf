/*
 * Keeps nodes in an array-backed binary min-heap ordered by compareTo. Each node's slot is written
 * into its index field and its owning heap into its heap field. add, removeAt, siftUp and siftDown
 * restore the order after changes, and swap keeps index in step so that remove can find a node
 * directly. peekSafe, remove and poll lock on the heap.
 */
package app.core

import java.util.Arrays

/**
 * Binary min-heap whose nodes keep track of their own position in it.
 */
class IndexedHeap<T> where T : IndexedNode, T : Comparable<in T> {

    /**
     * Allocated with 4 slots on the first add and doubled when full; for example, a fifth add
     * copies the 4 slots into 8.
     */
    private var items: Array<T?>? = null
    @Volatile
    private var count = 0

    /**
     * Places the node in the first free slot and sifts it up toward the root.
     */
    fun add(pt: T) {
        pt.heap = this
        val pts = ensureCapacity()
        val c = size()
        setSize(c + 1)
        pts[c] = pt
        pt.index = c
        siftUp(c)
    }

    /**
     * Returns null before the first add, and also once all nodes are removed, since removed slots
     * are cleared.
     */
    fun peek(): T? {
        return items?.let { it[0] }
    }

    fun size(): Int {
        return count
    }

    fun isEmpty(): Boolean {
        return size() == 0
    }

    fun peekSafe(): T? {
        synchronized(this) {
            return peek()
        }
    }

    fun ensureCapacity(): Array<T?> {
        if (items == null) {
            @Suppress("UNCHECKED_CAST")
            val v: Array<T?> = arrayOfNulls<IndexedNode>(4) as Array<T?>
            items = v
            return v
        } else if (size() >= items!!.size) {
            return Arrays.copyOf(items!!, size() * 2).apply {
                items = this
            }
        }
        return items!!
    }

    /**
     * A node not in any heap (heap null) returns false; otherwise its stored index locates it
     * without a search.
     */
    fun remove(pt: T): Boolean {
        synchronized(this) {
            if (pt.heap == null) {
                return false
            }
            removeAt(pt.index)
            return true
        }
    }

    /**
     * Moves the last node into the hole, then sifts it up if it is smaller than its parent (slot
     * 5, for example, compares with slot 2), or down otherwise. The removed node ends up in the
     * vacated last slot, which is cleared, and its heap and index are reset to null and -1.
     */
    fun removeAt(index: Int): T {
        val vs = items!!
        setSize(size() - 1)
        if (index < size()) {
            swap(index, size())
            val ppi = (index - 1) / 2
            if (index > 0 && vs[index]!!.compareTo(vs[ppi]!!) < 0) {
                swap(index, ppi)
                siftUp(ppi)
            } else {
                siftDown(index)
            }
        }
        val result = vs[size()]!!
        result.heap = null
        result.index = -1
        vs[size()] = null
        return result
    }

    fun poll(): T? {
        synchronized(this) {
            return if (size() > 0) {
                removeAt(0)
            } else null
        }
    }

    fun setSize(i: Int) {
        count = i
    }

    /**
     * The children of slot i sit at 2i+1 and 2i+2. The smaller child is swapped up until the node
     * is no larger than both children.
     */
    fun siftDown(index: Int) {
        var index = index
        while (true) {
            var cci = index * 2 + 1
            if (cci >= size()) {
                break
            }
            val vs = items!!
            if (cci + 1 < size() && vs[cci + 1]!!.compareTo(vs[cci]!!) < 0) {
                cci++
            }
            if (vs[index]!!.compareTo(vs[cci]!!) <= 0) {
                break
            }
            swap(index, cci)
            index = cci
        }
    }

    fun siftUp(index: Int) {
        var index = index
        while (index > 0) {
            val vs = items!!
            val ppi = (index - 1) / 2
            if (vs[ppi]!!.compareTo(vs[index]!!) > 0) {
                swap(index, ppi)
                index = ppi
            } else {
                break
            }
        }
    }

    /**
     * Updates both nodes' index fields so they always match their array slots.
     */
    fun swap(i: Int, e: Int) {
        val vs = items!!
        val tmp = vs[e]!!
        val other = vs[i]!!
        vs[i] = tmp
        vs[e] = other
        tmp.index = i
        other.index = e
    }
}
