package com.zensatro.livestream.iptv.common.util;

import java.util.Iterator;
import java.util.List;

/**
 * List helpers for the local stores.
 */
public class CollectionUtil {
    public interface ItemMatcher<T> {
        boolean test(T item);
    }

    /** Removes, in place, every item the matcher accepts. */
    public static <T> void removeIf(List<T> list, ItemMatcher<T> matcher) {
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (matcher.test(iterator.next())) {
                iterator.remove();
            }
        }
    }
}
