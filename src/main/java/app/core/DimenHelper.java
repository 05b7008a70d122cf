/*
 * Converts sizes given in design pixels to real pixels, reading the display metrics on every call,
 * so a change in metrics is seen by the next call. Widths scale by the longer screen side over
 * 1920 and heights by the shorter side over 1080, so a turned screen gives the same ratios. The
 * other size methods all end in scaleWidth or scaleHeight, and scaleView runs those two over a
 * view's layout params and padding.
 */
package app.core;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen scaling: layouts are drawn for a 1920x1080 screen, and sizes in those design pixels are
 * scaled to the real screen, widths by its width and heights by its height.
 */
public class DimenHelper {

    private static final DimenHelper instance = new DimenHelper();

    public static DimenHelper getInstance() {
        return instance;
    }

    public static DimenHelper instance() {
        return instance;
    }

    private float widthRatio() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        // Example: a 1280x720 screen gives 1280 / 1920 ≈ 0.667, so scaleWidth(30) rounds 20.0 to
        // 20.
        return Math.max(metrics.widthPixels, metrics.heightPixels) / 1920f;
    }

    private float heightRatio() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        // The shorter side is used, so 720x1280 and 1280x720 both give 720 / 1080 ≈ 0.667.
        return Math.min(metrics.widthPixels, metrics.heightPixels) / 1080f;
    }

    public int scaleWidth(int designPx) {
        return Math.round(designPx * widthRatio());
    }

    public int scaleHeight(int designPx) {
        return Math.round(designPx * heightRatio());
    }

    public int widthPx(int designPx) {
        return scaleWidth(designPx);
    }

    public int heightPx(int designPx) {
        return scaleHeight(designPx);
    }

    public int scaleVertical(int designPx) {
        return scaleHeight(designPx);
    }

    public int scale(int designPx) {
        return scaleWidth(designPx);
    }

    public int scaleSize(int designPx) {
        return scaleWidth(designPx);
    }

    public int scaleUnit(int designPx) {
        return scaleWidth(designPx);
    }

    public int dp(int designPx) {
        return scaleWidth(designPx);
    }

    public int dpToPx(int designPx) {
        return scaleWidth(designPx);
    }

    public int dimenPx(int designPx) {
        return scaleWidth(designPx);
    }

    public float scaleTextSize(float designPx) {
        // Text takes the smaller of the two ratios: on 2560x1080 the width ratio is 1.333 and the
        // height ratio 1.0, so text scales by 1.0.
        return designPx * Math.min(widthRatio(), heightRatio());
    }

    /** Scales the view's fixed size, margins and padding from design pixels. */
    public void scaleView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled; MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 stay as
            // they are.
            if (params.width > 0) {
                params.width = scaleWidth(params.width);
            }
            if (params.height > 0) {
                params.height = scaleHeight(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(scaleWidth(margins.leftMargin), scaleHeight(margins.topMargin),
                        scaleWidth(margins.rightMargin), scaleHeight(margins.bottomMargin));
            }
            // Setting the params again makes the view take the new sizes.
            view.setLayoutParams(params);
        }
        // Padding is scaled even when the view has no layout params. Each call scales the current
        // values again, so two calls on one view scale it twice.
        view.setPadding(scaleWidth(view.getPaddingLeft()), scaleHeight(view.getPaddingTop()),
                scaleWidth(view.getPaddingRight()), scaleHeight(view.getPaddingBottom()));
    }

    public void register(View view) {
        scaleView(view);
    }
}
