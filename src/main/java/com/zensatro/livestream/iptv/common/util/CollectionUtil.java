package com.zensatro.livestream.iptv.common.util;

import java.util.Iterator;
import java.util.List;

public class CollectionUtil {

    public interface ItemMatcher<T> {
        boolean test(T item);
    }

    /** Removes the items the matcher accepts; a null list is left alone. */
    public static <T> void removeIf(List<T> list, ItemMatcher<T> matcher) {
        if (list == null) {
            return;
        }
        for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
            if (matcher.test(it.next())) {
                it.remove();
            }
        }
    }
}
