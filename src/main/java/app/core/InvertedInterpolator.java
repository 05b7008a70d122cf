/*
 * Wraps a TimeInterpolator and reflects its output, returning 1 minus the delegate's value for
 * each input.
 */
package app.core;

import android.animation.TimeInterpolator;

/**
 * 逆插值.
 */
public class InvertedInterpolator implements TimeInterpolator {
    public final TimeInterpolator delegate;

    public InvertedInterpolator(TimeInterpolator delegate) {
        this.delegate = delegate;
    }

    /**
     * 如果 {@code needInvert} 为 true, 原样返回插值器，否则返回其逆插值
     */
    public static TimeInterpolator wrapIfNeeded(boolean needInvert, TimeInterpolator interpolator) {
        return needInvert ? interpolator : new InvertedInterpolator(interpolator);
    }

    @Override
    public float getInterpolation(float input) {
        // Example: a delegate returning 0.25 yields 0.75, and a linear delegate at input 0 maps to
        // 1.
        return 1.0f - delegate.getInterpolation(input);
    }
}
