package app.core;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * Setup shared by the app's OkHttp clients (the API client and the log upload client): one
 * connection pool for both.
 */
public class OkHttpConfigurator {
    private static final ConnectionPool POOL = new ConnectionPool();

    public static void configure(OkHttpClient.Builder builder) {
        builder.connectionPool(POOL);
    }
}
