/*
 * Circular-buffer FIFO queue: addLast writes at tail and removeFirstOrNull reads at head. Both
 * indices wrap with a mask, which works because capacity starts at 16 and only doubles. When an
 * add makes tail meet head, the array doubles and is unrolled so that head becomes 0.
 */
package app.core

/**
 * head 指向第一个元素
 * 插入元素可以使用addLast方法
 * 删除元素时head += 1
 * 支持动态扩容
 */
open class ArrayQueue<T : Any> {

    private var head = 0
    private var tail = 0

    private var elements = arrayOfNulls<Any>(16)

    fun addLast(element: T) {
        val elements = elements!!
        elements[tail] = element
        tail = (tail + 1) and (elements.size - 1)
        if (tail == head) ensureCapacity()
    }

    private fun ensureCapacity() {
        val elements = elements
        val size = elements.size
        val newSize = size shl 1
        val newItems = arrayOfNulls<Any>(newSize)
        elements!!.copyInto(newItems, destinationOffset = 0, startIndex = head)
        // Example: with size 16 and head 5, slots 5–15 move to 0–10 and slots 0–4 move to 11–15,
        // then tail becomes 16.
        this.elements!!.copyInto(newItems, destinationOffset = elements.size - head, endIndex = head)
        this.elements = newItems
        head = 0
        tail = size
    }

    fun isEmpty(): Boolean = head == tail

    @Suppress("UNCHECKED_CAST")
    fun removeFirstOrNull(): T? {
        if (head == tail) return null
        val elements = elements
        val t = elements!![head]
        elements[head] = null
        head = (head + 1) and (elements.size - 1)
        return t as T
    }
}
