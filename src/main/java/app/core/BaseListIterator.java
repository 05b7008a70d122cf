/*
 * Subclasses supply only the navigation half of ListIterator; the three mutators are final, so no
 * subclass can make the iterator writable.
 */
package app.core;

import java.util.ListIterator;

/**
 * A read-only list iterator: set, add and remove throw.
 */
public abstract class BaseListIterator<E> implements ListIterator<E> {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(E e) {
        throw new UnsupportedOperationException();
    }
}
