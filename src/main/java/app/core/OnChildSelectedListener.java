package app.core;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a grid selects another child. Implementers override one of the names; the grid calls
 * onChildViewHolderSelected, which hands on to onChildSelected.
 */
public interface OnChildSelectedListener {
    default void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        onChildSelected(parent, child, position, subposition);
    }

    default void onChildSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
    }

    /** The leanback listener that passes selections of a child (none when nothing is selected) on. */
    static OnChildViewHolderSelectedListener toGridListener(OnChildSelectedListener listener) {
        return new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                if (child != null) {
                    listener.onChildViewHolderSelected(parent, child, position, subposition);
                }
            }
        };
    }
}
