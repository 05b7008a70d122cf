package app.core;

import android.view.View;

/**
 * Told when a menu or tab item is clicked (OK key). Implementers override one of the names;
 * callers call onItemSelected, which hands on to the others.
 */
public interface MenuKeyListener {
    default void onItemSelected(View view, int position, ViewHolderBase.BaseViewHolder holder, Object item) {
        onMenuItemClick(view, position, holder, item);
    }

    default void onMenuItemClick(View view, int position, ViewHolderBase.BaseViewHolder holder, Object item) {
        onTabClicked(view, position, holder, item);
    }

    default void onTabClicked(View view, int position, ViewHolderBase.BaseViewHolder holder, Object item) {
    }
}
