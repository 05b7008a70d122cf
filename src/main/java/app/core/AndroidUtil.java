package app.core;

import android.os.Build;

/** Facts of the device the app runs on. */
public class AndroidUtil {
    /** The device's API level. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
