/*
 * Parcelable base class with hooks that supply themed text, tint, background, icon, thumb and
 * track for a context, attribute override, theme, type and pressed or checked state. Each default
 * hands back the given text or null, so a subclass overrides only the hooks it needs. onReset does
 * nothing by default.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

/**
 * Base provider of themed resources; the default implementations provide no overrides.
 */
public abstract class ThemeResourceProvider implements Parcelable {

  /**
   * Hands back the text it was given, so the default leaves labels unchanged.
   */
  public CharSequence getTextOverride(
      Context context,
      int attrOverride,
      int theme,
      int type,
      boolean pressed,
      boolean checked,
      CharSequence cs) {
    return cs;
  }

  /**
   * Here and in the drawable hooks below, null stands for no override for that state.
   */
  public ColorStateList getTintColorStateList(
      Context context,
      int attrOverride,
      int theme,
      int type,
      boolean pressed,
      boolean checked) {
    return null;
  }

  public Drawable getBackgroundDrawable(
      Context context,
      int attrOverride,
      int theme,
      int type,
      boolean pressed,
      boolean checked) {
    return null;
  }

  public Drawable getIconDrawable(
      Context context,
      int attrOverride,
      int theme,
      int type,
      boolean pressed,
      boolean checked) {
    return null;
  }

  public Drawable getThumbDrawable(
      Context context,
      int attrOverride,
      int theme,
      int type,
      boolean pressed,
      boolean checked) {
    return null;
  }

  public Drawable getTrackDrawable(
      Context context,
      int attrOverride,
      int theme,
      int type,
      boolean pressed,
      boolean checked) {
    return null;
  }

  public void onReset(Context context) {}
}
