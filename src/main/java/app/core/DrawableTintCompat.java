package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Applies {@link TintSettings} to a drawable as a colour filter.
 */
public final class DrawableTintCompat {

    /**
     * Tints with the list's colour for the given state, in the set mode (SRC_IN when only a list is
     * set); clears the filter when neither is set or either is null.
     */
    public static void tintDrawable(Drawable drawable, TintSettings tint, int[] state) {
        ColorStateList list = tint.hasTintList ? tint.tintList : null;
        PorterDuff.Mode mode = tint.hasTintMode ? tint.tintMode : PorterDuff.Mode.SRC_IN;
        if (list == null || mode == null) {
            drawable.clearColorFilter();
            return;
        }
        drawable.setColorFilter(new PorterDuffColorFilter(list.getColorForState(state, list.getDefaultColor()), mode));
    }
}
