/*
 * Mutable, serializable box for one value of any type.
 */
package app.core;

import java.io.Serializable;

/** simple value holder */
public final class ValueHolder<T> implements Serializable {

    public T value;

    @Override
    public String toString() {
        // Prints "null" while value is unset.
        return String.valueOf(value);
    }

}
