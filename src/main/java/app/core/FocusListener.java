package app.core;

import android.view.View;

/**
 * Told when a D-pad key would take focus past a list's border (direction 0 left, 1 up, 2 right,
 * 3 down); true consumes the key. Implementers override one of the names; callers call
 * onOverstepBorder, which hands on to the others.
 */
public interface FocusListener {
    default boolean onOverstepBorder(View view, ViewHolderBase.BaseViewHolder holder, int direction) {
        return onMenuItemKey(view, holder, direction);
    }

    default boolean onMenuItemKey(View view, ViewHolderBase.BaseViewHolder holder, int direction) {
        return onTabAction(view, holder, direction);
    }

    default boolean onTabAction(View view, ViewHolderBase.BaseViewHolder holder, int direction) {
        return false;
    }
}
