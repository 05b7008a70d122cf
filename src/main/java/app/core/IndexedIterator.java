/*
 * Gives a two-way list iterator over indexed elements: subclasses supply getAt, and one cursor,
 * position, drives both directions. next reads the element at the cursor and then advances, while
 * previous steps back first and then reads, so calling next and then previous returns the same
 * element twice.
 */
package app.core;

import java.util.NoSuchElementException;

/**
 * 有序迭代器抽象实现类.
 *
 * @param <E> 迭代元素类型
 */
public abstract class IndexedIterator<E> extends app.core.BaseListIterator<E> {

    public final int size;

    /**
     * Cursor between elements, from 0 to size. nextIndex is position and previousIndex is position
     * minus 1, which is -1 at the start.
     */
    public int position;

    /**
     * 构造函数.
     *
     * @param size     集合的大小
     * @param position 初始化的索引位置
     */
    public IndexedIterator(int size, int position) {
        IndexChecks.checkPosition(position, size);
        this.size = size;
        this.position = position;
    }

    /**
     * 根据索引位置获取元素.
     *
     * @param position 索引的位置.
     * @return 元素.
     */
    public abstract E getAt(int position);

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return getAt(position++);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final E previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return getAt(--position);
    }

    @Override
    public final int previousIndex() {
        return position - 1;
    }
}
