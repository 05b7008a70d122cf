package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background pool for start-up work. */
public class AppExecutors {

    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static ExecutorService get() {
        return pool;
    }
}
