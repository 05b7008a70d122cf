/*
 * Every public call goes through write, which drops any message below the shared level (WARN
 * unless changed) and appends the throwable's stack trace after a newline. The level is volatile,
 * so a change from any thread is seen by the next write.
 */
package app.core;

import android.util.Log;

/** The live plugin's log: writes what is at or above the set logcat priority. */
public class LiveLogger {

    private static volatile int level = Log.WARN;

    /**
     * setLevel and setLogLevel store the same field and take a Log priority; for example,
     * Log.DEBUG lets debug messages and everything above them through.
     */
    public static void setLevel(int priority) {
        level = priority;
    }

    public static void setLogLevel(int priority) {
        level = priority;
    }

    private static void write(int priority, String tag, String message, Throwable t) {
        if (priority >= level) {
            // With the default level, info has INFO (4) against WARN (5), so 4 >= 5 fails and the
            // message is dropped. String.valueOf turns a null tag into "null".
            Log.println(priority, String.valueOf(tag), message + (t == null ? "" : "\n" + Log.getStackTraceString(t)));
        }
    }

    public static void info(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void warn(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void warn(String tag, String message, Throwable t) {
        write(Log.WARN, tag, message, t);
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void logException(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void logFailure(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }
}
