/*
 * Tints a surface colour to show elevation by layering a theme overlay colour over the background,
 * with an opacity that grows logarithmically with elevation, then optionally adding a faint accent
 * layer. The Context constructor reads the flag and colours from theme attributes and the display
 * density, then delegates to the field constructor; after that all state is final.
 * compositeOverlayIfNeeded applies the tint only when the overlay is enabled and the background
 * matches the theme surface colour, and otherwise returns the input unchanged.
 */
package app.core;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;
import android.content.Context;
import android.graphics.Color;

import com.google.android.material.R;

public class ElevationOverlayProvider {

    /**
     * Math.round of 5.1 gives 5, an alpha out of 255, so the accent layer is nearly transparent.
     */
    public static final int OVERLAY_ACCENT_COLOR_ALPHA = (int) Math.round(5.1000000000000005D);
    public final boolean elevationOverlayEnabled;

    public final int elevationOverlayColor;

    public final int elevationOverlayAccentColor;

    public final int surfaceColor;

    public final float displayDensity;

    /**
     * A missing theme attribute falls back to false or colour 0. The display density lets
     * elevation in pixels be turned into dp.
     */
    public ElevationOverlayProvider(Context context) {
        this(
                MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
                MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
                MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0),
                MaterialColors.getColor(context, R.attr.colorSurface, 0),
                context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlayProvider(
            boolean elevationOverlayEnabled,
            int elevationOverlayColor,
            int elevationOverlayAccentColor,
            int surfaceColor,
            float displayDensity) {

        this.elevationOverlayEnabled = elevationOverlayEnabled;
        this.elevationOverlayColor = elevationOverlayColor;
        this.elevationOverlayAccentColor = elevationOverlayAccentColor;
        this.surfaceColor = surfaceColor;
        this.displayDensity = displayDensity;
    }

    public int compositeOverlayWithThemeSurfaceColorIfNeeded(float elevation) {

        return compositeOverlayIfNeeded(surfaceColor, elevation);
    }

    public int compositeOverlayIfNeeded(
            int backgroundColor, float elevation) {

        if (elevationOverlayEnabled && isThemeSurfaceColor(backgroundColor)) {
            return compositeOverlay(backgroundColor, elevation);
        }

        // Return the backgroundColor as is when surface + overlay is not needed.
        return backgroundColor;
    }

    /**
     * Works on an opaque copy so the background's own alpha does not affect the layering, then
     * puts the original alpha back; for example, a background with alpha 128 comes out tinted with
     * alpha 128.
     */
    public int compositeOverlay(int backgroundColor, float elevation) {
        float overlayAlphaFraction = calculateOverlayAlpha(elevation);
        int backgroundAlpha = Color.alpha(backgroundColor);
        int backgroundAlphaOpaque = ColorUtils.setAlphaComponent(backgroundColor, 255);
        int elevationColorBase = MaterialColors.layer(
                backgroundAlphaOpaque, elevationOverlayColor, overlayAlphaFraction);

        // The accent is layered only when some overlay was applied (fraction above zero) and an
        // accent colour is set, with its alpha forced to OVERLAY_ACCENT_COLOR_ALPHA.
        elevationColorBase =
                (overlayAlphaFraction > 0.0f && elevationOverlayAccentColor != Color.TRANSPARENT)
                        ? MaterialColors.layer(
                        elevationColorBase,
                        ColorUtils.setAlphaComponent(elevationOverlayAccentColor, OVERLAY_ACCENT_COLOR_ALPHA))
                        : elevationColorBase;

        return ColorUtils.setAlphaComponent(elevationColorBase, backgroundAlpha);
    }

    /**
     * Only the candidate's alpha is replaced; surfaceColor is compared as stored.
     */
    public final boolean isThemeSurfaceColor(int color) {
        // Ignore alpha when comparing to surface color
        return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
    }

    /**
     * Example: elevation 8 px at density 2 gives log1p(4) ≈ 1.609, times 4.5 plus 2 ≈ 9.24, so
     * alpha ≈ 0.092. A zero or negative elevation or density yields 0, and the result is capped at
     * 1.
     */
    public float calculateOverlayAlpha(float elevation) {
        if (displayDensity <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        }
        float innerValue = (4.5f * (float) Math.log1p(elevation / displayDensity)) + 2.0f;
        float alphaValue = innerValue / 100.0f;

        return Math.min(alphaValue, 1.0f);
    }

    public boolean isThemeElevationOverlayEnabled() {
        return elevationOverlayEnabled;
    }
}
