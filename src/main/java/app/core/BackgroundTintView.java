package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A view whose background tint can be read and changed.
 */
public interface BackgroundTintView {

    /**
     * Returns the current background tint color list.
     */
    ColorStateList getSupportBackgroundTintList();

    /**
     * Sets the background tint color list.
     *
     * @param list the tint
     */
    void setSupportBackgroundTintList(ColorStateList list);

    /**
     * Returns the background tint blend mode.
     */
    PorterDuff.Mode getSupportBackgroundTintMode();

    /**
     * Sets the tint blend mode.
     *
     * @param mode tint mode
     */
    void setSupportBackgroundTintMode(PorterDuff.Mode mode);
}
