/*
 * Contract for passing a value to a ValueCallback and for moving an ItemNode under a parent.
 */
package app.core;

import android.webkit.ValueCallback;
import java.util.List;

public interface CommandSink {
    <T> void dispatchValue(T value, ValueCallback<T> callback);

    void moveNode(ItemNode node, int position, List<ItemNode> oldList, ItemNode targetParent);
}
