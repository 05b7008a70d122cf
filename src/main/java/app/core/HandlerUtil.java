/*
 * Posts and removes runnables on MainThreadExecutor's handler.
 */
package app.core;

/** Static access to the main-thread handler. */
public class HandlerUtil {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainThreadExecutor.getInstance().handler.postDelayed(runnable, delayMillis);
    }

    public static void remove(Runnable runnable) {
        // Removes every pending post of this same runnable instance.
        MainThreadExecutor.getInstance().handler.removeCallbacks(runnable);
    }
}
