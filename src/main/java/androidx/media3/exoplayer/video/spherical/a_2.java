package androidx.media3.exoplayer.video.spherical;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;

import app.core.MatrixUtils;

/**
 * 设备方向追踪器。
 *
 * <p>核心：根据旋转向量传感器事件计算设备的实际朝向，再换算成“渲染矩阵”，用于全景视频里随设备转动视角。
 * 调用流程：
 * <ol>
 *   <li>{@link SensorManager#getRotationMatrixFromVector} → 得到设备当前方向的 4×4 旋转矩阵（设备坐标系）。</li>
 *   <li>{@link #d(float[], int)} → 按 Display 旋转把该矩阵从“设备坐标系”重新映射到“屏幕坐标系”。</li>
 *   <li>{@link #c(float[])} → 用“参考帧”校正掉初始姿态（把第一次读到的方向当作“零度”，之后所有变化都相对它计算）。</li>
 *   <li>{@link #b(float[], float)} → 把最终矩阵 + 滚转角（roll）回调给注册的监听器。</li>
 * </ol>
 *
 */
public final class a_2 implements SensorEventListener {

  /**
   * 方向变化回调。
   */
  public interface a_3 {
    /**
     * 设备方向发生变化时调用。
     *
     * @param rotationMatrix 4×4 旋转矩阵
     * @param roll 滚转角（弧度）
     */
    void a(float[] rotationMatrix, float roll);
  }

  /** 仅用来读取当前显示旋转。 */
  public final Display e;
  /** 所有注册上来的回调列表，在 {@link #onSensorChanged} 里逐一通知。 */
  public final a_3[] f;

  /** 4×4 旋转矩阵（列主序，OpenGL 可直接用）。 */
  public final float[] a = new float[16];
  /** 重新映射用的临时矩阵。 */
  public final float[] b = new float[16];
  /** 参考矩阵。 */
  public final float[] c = new float[16];
  /** 欧拉角（方位角、俯仰角、滚转角）。 */
  public final float[] d = new float[3];

  // 是否已拍过参考帧。为 false 时把当前朝向记成“零度”，之后所有读数都相对它计算。
  public boolean g;

  /**
   * @param display   当前窗口显示 （用于处理屏幕旋转）
   * @param listeners 回调列表，可 0、1 或多个
   */
  public a_2(Display display, a_3... listeners) {
    // Only the display's current rotation is read, on every sensor event. The listeners array is
    // kept as passed, so changes to it show up on the next event.
    this.e = display;
    this.f = listeners;
  }

  /** 围绕 X 轴旋转 90°。 */
  public static void e(float[] matrix) {
    Matrix.rotateM(matrix, 0, 90, 1, 0, 0);
  }

  /**
   * 提取滚转角（roll）。
   *
   * <ol>
   *   <li>把坐标系重新映射为 (X, -Z)。</li>
   *   <li>用 {@link SensorManager#getOrientation} 把旋转矩阵转成欧拉角。</li>
   *   <li>取 roll（索引 2），单位弧度。</li>
   * </ol>
   *
   * @param rotationMatrix 原始旋转矩阵（设备坐标系）
   * @return roll 弧度
   */
  public final float a(float[] rotationMatrix) {
    // The remapped copy goes into the shared scratch matrix b, so the caller's matrix is
    // unchanged. c and d overwrite b, so its contents last only until one of them runs.
    SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X,
            SensorManager.AXIS_MINUS_Z, b);
    SensorManager.getOrientation(b, d);
    return d[2];
  }

  /**
   * 把同一矩阵/角度分发给所有监听器。
   */
  public final void b(float[] rotationMatrix, float roll) {
    for (a_3 listener : f) {
      listener.a(rotationMatrix, roll);
    }
  }

  /**
   * 用“参考帧”抵消初始摆放方位。
   * <p>
   * 第一次调用时由当前矩阵算出参考矩阵；
   * 之后所有读数都乘以参考矩阵 → 相对运动。
   * </p>
   */
  public final void c(float[] rotationMatrix) {
    // The first reading after g is false becomes the zero orientation. Setting g back to false
    // re-centres the view on the next event.
    if (!g) {
      MatrixUtils.computeReferenceMatrix(c, rotationMatrix);
      g = true;
    }
    // Matrix.multiplyMM must not write into one of its own inputs, so the current matrix is copied
    // to b first.
    System.arraycopy(rotationMatrix, 0, b, 0, b.length);
    Matrix.multiplyMM(rotationMatrix, 0, b, 0, c, 0);
  }

  /**
   * 根据 {@link Display#getRotation()} 把“设备坐标系”矩阵变成“屏幕坐标系”矩阵。
   *
   * @param rotationMatrix      原始矩阵，出参为最终矩阵
   * @param displayRotation Display 旋转（0～3）
   */
  public final void d(float[] rotationMatrix, int displayRotation) {
    int axisX;
    int axisY;
    switch (displayRotation) {
      // Natural orientation: device axes already match the screen, so the matrix is left as is.
      case 0:
        return;
      case 1:
        axisX = SensorManager.AXIS_Y;
        axisY = SensorManager.AXIS_MINUS_X;
        break;
      case 2:
        axisX = SensorManager.AXIS_MINUS_X;
        axisY = SensorManager.AXIS_MINUS_Y;
        break;
      case 3:
        axisX = SensorManager.AXIS_MINUS_Y;
        axisY = SensorManager.AXIS_X;
        break;
      // Display.getRotation only returns 0 to 3, so this is reached only with a value passed in
      // directly.
      default:
        throw new IllegalStateException();
    }
    // The input is copied into b so the remapped result can be written back into the caller's
    // array.
    System.arraycopy(rotationMatrix, 0, b, 0, b.length);
    SensorManager.remapCoordinateSystem(b, axisX, axisY, rotationMatrix);
  }

  @Override
  public void onSensorChanged(SensorEvent sensorEvent) {
    // The order matters. Roll is read after the screen remap but before the 90° turn and the
    // reference correction, so it stays an absolute tilt.
    SensorManager.getRotationMatrixFromVector(a, sensorEvent.values);
    d(a, e.getRotation());

    // 取滚转角。
    float roll = a(a);
    // 绕 X 轴旋转 90°。
    e(a);
    // 应用参考矩阵，定义初始朝向。
    c(a);

    // Every listener gets the same array a, which the next event overwrites. A listener that keeps
    // it must copy it.
    b(a, roll);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // Do nothing.
  }
}
