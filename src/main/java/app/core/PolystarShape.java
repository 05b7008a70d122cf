/*
 * Immutable description of a star or polygon: its kind, a point count, a position, a rotation,
 * inner and outer radius and roundness, each held as an animated value, plus hidden and reversed
 * flags. The only behaviour beyond the getters is createContent, which passes the drawable, the
 * layer and this model to a new PolystarPathContent.
 */
package app.core;

import android.graphics.PointF;

/**
 * Shape model of a star or a polygon.
 */
public class PolystarShape implements ShapeModel {

    /**
     * The numeric codes are matched by fromValue through the value field, not by ordinal, so
     * reordering the constants leaves lookups unchanged.
     */
    public enum PolystarType {
        STAR(1),
        POLYGON(2);

        public final int value;

        PolystarType(int value) {
            this.value = value;
        }

        /**
         * A linear search over the constants that returns null for any code other than 1 or 2; for
         * example, fromValue(3) is null, so callers must handle a missing type.
         */
        public static PolystarType fromValue(int value) {
            for (PolystarType type : PolystarType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    public final String name;
    public final PolystarType type;
    public final AlphaAnimation2 points;
    public final KeyframesSource<PointF, PointF> position;
    public final AlphaAnimation2 rotation;
    public final AlphaAnimation2 innerRadius;
    public final AlphaAnimation2 outerRadius;
    public final AlphaAnimation2 innerRoundness;
    public final AlphaAnimation2 outerRoundness;
    public final boolean hidden;
    public final boolean reversed;

    public PolystarShape(String name, PolystarType type, AlphaAnimation2 points, KeyframesSource<PointF, PointF> position,
                  AlphaAnimation2 rotation, AlphaAnimation2 innerRadius, AlphaAnimation2 outerRadius,
                  AlphaAnimation2 innerRoundness, AlphaAnimation2 outerRoundness, boolean hidden, boolean reversed) {
        this.name = name;
        this.type = type;
        this.points = points;
        this.position = position;
        this.rotation = rotation;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.innerRoundness = innerRoundness;
        this.outerRoundness = outerRoundness;
        this.hidden = hidden;
        this.reversed = reversed;
    }

    /**
     * Each call builds a new content object from this model, whose fields are all final, so one
     * model can back several contents.
     */
    @Override
    public ShapeContent createContent(SceneDrawable drawable, RenderLayer layer) {
        return new PolystarPathContent(drawable, layer, this);
    }

    public String getName() {
        return name;
    }

    public PolystarType getType() {
        return type;
    }

    public AlphaAnimation2 getPoints() {
        return points;
    }

    public KeyframesSource<PointF, PointF> getPosition() {
        return position;
    }

    public AlphaAnimation2 getRotation() {
        return rotation;
    }

    public AlphaAnimation2 getInnerRadius() {
        return innerRadius;
    }

    public AlphaAnimation2 getOuterRadius() {
        return outerRadius;
    }

    public AlphaAnimation2 getInnerRoundness() {
        return innerRoundness;
    }

    public AlphaAnimation2 getOuterRoundness() {
        return outerRoundness;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isReversed() {
        return reversed;
    }
}
