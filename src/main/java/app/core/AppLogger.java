/*
 * Sends every logging alias to one of two writers: log for info and error for errors. Both are
 * gated by one process-wide switch, which starts off. Calls without a tag use the tag "AppLog".
 */
package app.core;

import android.util.Log;

/**
 * The app's log. It writes to logcat only while enabled (LogReport turns it on for a capture).
 */
public class AppLogger {

    private static final String TAG = "AppLog";
    /**
     * Volatile, so a change made on one thread is seen by log calls on other threads. It is false
     * until setEnabled(true) runs.
     */
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            // String.valueOf logs a null tag or message as the word "null" instead of passing null
            // to Log.
            Log.i(String.valueOf(tag), String.valueOf(message));
        }
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void d(String message) {
        log(TAG, message);
    }

    public static void d(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String message) {
        log(TAG, message);
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void logDebug(String tag, String message) {
        log(tag, message);
    }

    public static void i(String tag, String message) {
        log(tag, message);
    }

    public static void info(String message) {
        log(TAG, message);
    }

    public static void info(String tag, String message) {
        log(tag, message);
    }

    public static void print(String message) {
        log(TAG, message);
    }

    public static void e(String message) {
        error(TAG, message);
    }

    public static void error(String tag, String message) {
        // Checks the same switch as log, so error output is dropped as well while logging is
        // disabled.
        if (enabled) {
            Log.e(String.valueOf(tag), String.valueOf(message));
        }
    }
}
