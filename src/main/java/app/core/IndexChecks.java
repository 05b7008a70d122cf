/*
 * Bounds-checks a position where size itself is valid, as for insertion, and returns it unchanged.
 */
package app.core;

/**
 * Index checks.
 */
public final class IndexChecks {
    /** Throws IndexOutOfBoundsException unless 0 <= position <= size. */
    public static int checkPosition(int position, int size) {
        // Size 3 accepts 0..3.
        if (position < 0 || position > size) {
            throw new IndexOutOfBoundsException("position (" + position + ") must be in 0.." + size);
        }
        return position;
    }
}
