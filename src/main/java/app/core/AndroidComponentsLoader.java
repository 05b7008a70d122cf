/*
 * Probes at runtime whether the EventBus Android implementation and the Android main looper can be
 * reached, and builds an AndroidComponents instance when they can. Lookup failures come back as
 * false or null instead of exceptions. The looper check uses reflection, so it compiles and runs
 * where android.os.Looper is absent.
 */
package app.core;

import org.greenrobot.eventbus.android.AndroidComponents;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public class AndroidComponentsLoader {

    public static boolean isAndroidAvailable() {
        try {
            // keeps the checked catch below legal
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // touching the field loads the implementation class
            Class<?> d = AndroidComponentsImpl.class;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return false;
        }
    }

    public static AndroidComponents newAndroidComponents() {
        try {
            Class<AndroidComponentsImpl> implClass = AndroidComponentsImpl.class;
            // Any Throwable, from a missing class to a constructor that throws, becomes null, so
            // callers must check the result.
            return implClass.getConstructor().newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isMainLooperAvailable() {
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooper = looperClass.getDeclaredMethod("getMainLooper");
            return getMainLooper.invoke(null) != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignore) {
        }
        return false;
    }
}
