package app.core;

import android.opengl.Matrix;

/**
 * Matrix helpers for the device orientation tracker.
 */
public final class MatrixUtils {
    /**
     * Writes into reference the rotation about the vertical axis that undoes the heading of the
     * given 4x4 rotation matrix, so that heading becomes the zero direction.
     */
    public static void computeReferenceMatrix(float[] reference, float[] rotationMatrix) {
        Matrix.setIdentityM(reference, 0);
        float norm = (float) Math.sqrt(rotationMatrix[10] * rotationMatrix[10] + rotationMatrix[8] * rotationMatrix[8]);
        reference[0] = rotationMatrix[10] / norm;
        reference[2] = rotationMatrix[8] / norm;
        reference[8] = -rotationMatrix[8] / norm;
        reference[10] = rotationMatrix[10] / norm;
    }
}
