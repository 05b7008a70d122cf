/*
 * Passes leanback's selection callback on to onChildSelected with the same arguments. Its empty
 * default lets subclasses override only that method.
 */
package app.core;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

/** Told when a page grid selects another row; subclasses override onChildSelected. */
public abstract class GridChildSelectedListener extends OnChildViewHolderSelectedListener {
    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        onChildSelected(parent, child, position, subposition);
    }

    public void onChildSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
    }
}
