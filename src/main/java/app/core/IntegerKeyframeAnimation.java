package app.core;

import java.util.List;

public class IntegerKeyframeAnimation extends KeyframeAnimation<Integer> {
    public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    public int getCurrentValue() {
        return getValueAt(b(), d());
    }

    /**
     * Returns the integer value interpolated within the given keyframe.
     *
     * @param keyframe keyframe to interpolate; it holds the start and end values.
     * @param keyframeProgress value between 0 and 1 representing how much into the keyframe we are.
     */
    public int getValueAt(Keyframe<Integer> keyframe, float keyframeProgress) {
        // Both the start and end values are required, and either being missing throws instead of
        // interpolating.
        if (keyframe.b == null || keyframe.c == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        // A non-null value from this.e overrides interpolation. A null falls through to the linear
        // case.
        if (this.e != null) {
            Integer value = this.e.b(keyframe.g, keyframe.h, keyframe.b, keyframe.c, keyframeProgress, e(), f());
            if (value != null) {
                return value.intValue();
            }
        }
        // From 0 to 100 at progress 0.25 this gives 25.
        return MiscUtils.lerp(keyframe.g(), keyframe.d(), keyframeProgress);
    }

    @Override
    public Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        return getValueAt(keyframe, keyframeProgress);
    }
}
