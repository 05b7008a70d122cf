/*
 * Immutable value holding an output Surface with its width, height and a rotation restricted to 0,
 * 90, 180 or 270 degrees, compared and hashed by all four fields.
 */
package app.core;

import android.view.Surface;

public final class SurfaceConfig {

    public final Surface surface;

    public final int width;

    public final int height;

    public final int orientationDegrees;

    public SurfaceConfig(Surface surface, int width, int height) {
        // The three-argument form defaults the rotation to 0.
        this(surface, width, height, /* orientationDegrees= */ 0);
    }

    public SurfaceConfig(
            Surface surface, int width, int height, int orientationDegrees) {
        // Any other rotation, such as 45 or -90, fails this check before a field is set.
        Assertions.checkArgument(
                orientationDegrees == 0
                        || orientationDegrees == 90
                        || orientationDegrees == 180
                        || orientationDegrees == 270,
                "orientationDegrees must be 0, 90, 180, or 270");

        this.surface = surface;
        this.width = width;
        this.height = height;
        this.orientationDegrees = orientationDegrees;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SurfaceConfig)) {
            return false;
        }
        SurfaceConfig other = (SurfaceConfig) o;
        // The integers are compared first and the surface last; surface must be non-null here and
        // in hashCode.
        return this.width == other.width
                && this.height == other.height
                && this.orientationDegrees == other.orientationDegrees
                && this.surface.equals(other.surface);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal configs hash equally. For a surface hash h at
        // 1920 by 1080 and 90 degrees, the result is ((h*31+1920)*31+1080)*31+90.
        int result = surface.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + orientationDegrees;
        return result;
    }
}
