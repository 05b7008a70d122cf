/*
 * Routes tagged log messages by the static logLevel: LogDebug writes to Logcat, LogFile hands the
 * text to FileLogger, and LogClose or LogReport drop it. Each Logcat call stores the caller's tag
 * in a per-thread holder and then logs under it, while file output keeps the tag only as a prefix
 * joined by an underscore. logLevel starts at LogClose, so nothing is written until it is changed,
 * except through verboseInfo, which always logs.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    private static final String TAG = "haiwai->:";
    /**
     * Starts as TAG on each thread. The tagged methods overwrite it with the latest tag before
     * logging.
     */
    public static ThreadLocal<String> tagHolder = new ThreadLocal<String>() {

        @Override
        protected String initialValue() {
            return TAG;
        }
    };

    /**
     * Public and mutable; every method except verboseInfo reads it on each call.
     */
    public static app.core.Logger.LogLevel logLevel = LogLevel.LogClose;

    public enum LogLevel {
        LogFile, LogDebug, LogClose, LogReport
    }

    public static void infoWithTag(String tag, String message) {
        // Logcat messages get the TAG prefix; the file line does not.
        String hookedMessage = "haiwai->:" + message;
        switch (logLevel) {
            case LogDebug:
                if (!TextUtils.equals(tagHolder.get(), tag)) {
                    tagHolder.set(tag);
                }
                Log.i(tagHolder.get(), hookedMessage);
                break;
            case LogFile:
                app.core.FileLogger.getInstance().log(null, tag + "_" + message);
                break;
        }
    }

    public static void errorWithTag(String tag, String message) {
        String hookedMessage = "haiwai->:" + message;
        switch (logLevel) {
            case LogDebug:
                if (!TextUtils.equals(tagHolder.get(), tag)) {
                    tagHolder.set(tag);
                }
                Log.e(tagHolder.get(), hookedMessage);
                break;
            case LogFile:
                app.core.FileLogger.getInstance().log(null, tag + "_" + message);
                break;
        }
    }

    /**
     * Appends the stack trace on a new line, then follows the level rules of errorWithTag.
     */
    public static void errorWithException(String tag, String message, Exception e) {
        errorWithTag(tag, message + "\n" + Log.getStackTraceString(e));
    }

    /**
     * Ignores logLevel and always writes a verbose Logcat line. The empty-string concatenation
     * turns a null message into "null".
     */
    public static void verboseInfo(String message) {
        String hookedMessage = message + "";
        Log.v("tv_info:", hookedMessage);
    }

    public static void verboseWithTag(String tag, String message) {
        String hookedMessage = "haiwai->:" + message;
        switch (logLevel) {
            case LogDebug:
                if (!TextUtils.equals(tagHolder.get(), tag)) {
                    tagHolder.set(tag);
                }
                Log.v(tagHolder.get(), hookedMessage);
                break;
            case LogFile:
                app.core.FileLogger.getInstance().log(null, tag + "_" + message);
                break;
        }
    }

    public static void logException(Throwable e) {
        switch (logLevel) {
            case LogDebug:
                Log.e(TAG, TAG + "printExcep:" + Log.getStackTraceString(e));
                break;
            case LogFile:
                app.core.FileLogger.getInstance().log(null, "_" + Log.getStackTraceString(e));
                break;
        }
    }

    /**
     * In file mode the tag is dropped and only the message is written.
     */
    public static void debugWithTag(String tag, String message) {
        String hookedMessage = TAG + message;
        switch (logLevel) {
            case LogDebug:
                if (!TextUtils.equals(tagHolder.get(), tag)) {
                    tagHolder.set(tag);
                }
                Log.d(tagHolder.get(), hookedMessage);
                break;
            case LogFile:
                app.core.FileLogger.getInstance().log(null, message);
                break;
        }
    }

    /**
     * Untagged: logs under TAG directly and leaves the per-thread holder alone.
     */
    public static void debug(String message) {
        String hookedMessage = TAG + message;
        switch (logLevel) {
            case LogDebug:
                Log.d(TAG, hookedMessage);
                break;
            case LogFile:
                app.core.FileLogger.getInstance().log(null, message);
                break;
        }
    }

    public static void logVerbose(String message) {
        String hookedMessage = TAG + message;
        switch (logLevel) {
            case LogDebug:
                Log.v(TAG, hookedMessage);
                break;
            case LogFile:
                app.core.FileLogger.getInstance().log(null, message);
                break;
        }
    }
}
