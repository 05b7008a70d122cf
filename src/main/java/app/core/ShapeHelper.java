package app.core;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Builds the outline of a shaped image view. Each getInstance() starts a new outline.
 */
public final class ShapeHelper {
    /** Corners of half the shorter side, which make a circle of a square view. */
    public static final CornerSize CIRCLE = ShapeAppearanceModel.PILL;

    private final ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder();

    public static ShapeHelper getInstance() {
        return new ShapeHelper();
    }

    public ShapeHelper setAllCorners(CornerSize size) {
        builder.setAllCornerSizes(size);
        return this;
    }

    /** Every corner of the given family (CornerFamily.ROUNDED = 0) and size in pixels. */
    public ShapeHelper setAllCornerSizes(int cornerFamily, float size) {
        builder.setAllCorners(cornerFamily, size);
        return this;
    }

    public ShapeAppearanceModel build() {
        return builder.build();
    }
}
