package app.core;

import android.view.View;

/** Told when an item view of a grid is clicked, with its holder and item. */
public interface OnItemClickListener {
    void onItemClick(View view, ViewHolderBase.BaseViewHolder holder, Object item);
}
