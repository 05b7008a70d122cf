/*
 * One shared instance posts Runnables to a Handler on the main Looper. A delay of 0 still queues
 * the work, so it runs after the current main-thread task.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class MainThreadExecutor {

    private static final MainThreadExecutor instance = new MainThreadExecutor();
    final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor getInstance() {
        return instance;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
