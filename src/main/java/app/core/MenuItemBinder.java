package app.core;

import android.view.View;

/**
 * Told when a menu or tab item gains or loses focus. Implementers override one of the names;
 * callers call onItemFocusChanged, which hands on to the others.
 */
public interface MenuItemBinder {
    default void onItemFocusChanged(View view, ViewHolderBase.BaseViewHolder holder, Object item, int position, boolean hasFocus) {
        onMenuItemBound(view, holder, item, position, hasFocus);
    }

    default void onMenuItemBound(View view, ViewHolderBase.BaseViewHolder holder, Object item, int position, boolean hasFocus) {
        onTabFocusChanged(view, holder, item, position, hasFocus);
    }

    default void onTabFocusChanged(View view, ViewHolderBase.BaseViewHolder holder, Object item, int position, boolean hasFocus) {
    }
}
