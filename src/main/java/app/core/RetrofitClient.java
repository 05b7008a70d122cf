/*
 * Builds and holds one shared OkHttp client and Retrofit instance from an HttpConfig. init stores
 * the context and config and calls applyConfig. applyConfig assembles timeouts, TLS settings,
 * interceptors, an optional disk cache and a retry flag into a new client and records the base
 * URL. It then calls buildRetrofit, which adds RxJava2 call adapters and Gson conversion.
 * getRetrofit and create2 build lazily from the stored config when nothing has been built yet, and
 * each later applyConfig call replaces client and retrofit.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static volatile RetrofitClient instance;

    public String baseUrl;
    /**
     * Used when getRetrofit builds before init runs; init replaces it.
     */
    public HttpConfig config = new HttpConfig();
    public OkHttpClient client;
    public Retrofit retrofit;
    public Context context;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * Call this before any build that has caching enabled, since applyConfig passes the stored
     * context to cachePath.
     */
    public void init(Context ctx, HttpConfig config) {
        this.context = ctx;
        this.config = config;
        applyConfig(config);
    }

    @SuppressWarnings("deprecation")
    public final void applyConfig(HttpConfig conf) {
        // A null config leaves the existing client and retrofit untouched.
        if (conf == null) return;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // --- timeouts ---
        if (conf.getTimeout() > 0) {
            long t = conf.getTimeout();
            builder.readTimeout(t, TimeUnit.MILLISECONDS)
                   .writeTimeout(t, TimeUnit.MILLISECONDS)
                   .connectTimeout(t, TimeUnit.MILLISECONDS);
        } else {
            if (conf.getReadTimeout() > 0) builder.readTimeout(conf.getReadTimeout(), TimeUnit.MILLISECONDS);
            else builder.readTimeout(20_000, TimeUnit.MILLISECONDS);

            if (conf.getWriteTimeout() > 0) builder.writeTimeout(conf.getWriteTimeout(), TimeUnit.MILLISECONDS);
            else builder.writeTimeout(20_000, TimeUnit.MILLISECONDS);

            if (conf.getConnectTimeout() > 0) builder.connectTimeout(conf.getConnectTimeout(), TimeUnit.MILLISECONDS);
            else builder.connectTimeout(20_000, TimeUnit.MILLISECONDS)
                        .callTimeout(20_000, TimeUnit.MILLISECONDS);
        }

        // --- ssl/hostname ---
        if (conf.getHostnameVerifier() != null) {
            builder.hostnameVerifier(conf.getHostnameVerifier());
        }
        if (conf.getSslSocketFactory() != null) {
            builder.sslSocketFactory(conf.getSslSocketFactory());
        }

        // further builder setup
        OkHttpConfigurator.configure(builder);

        conf.prepare();

        // --- interceptors ---
        // default logging
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor(RetrofitClient::logMessage);
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logger);
        builder.addInterceptor(new RequestInterceptor());

        // custom interceptors list
        if (conf.getInterceptors() != null && !conf.getInterceptors().isEmpty()) {
            for (Interceptor interceptor : conf.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }

        // --- cache ---
        if (conf.isCacheEnabled()) {
            long cacheSize = conf.getCacheSize() > 0 ? conf.getCacheSize() : 10 * 1024 * 1024; // default 10MB
            File cacheDir = new File(cachePath(context));
            builder.cache(new Cache(cacheDir, cacheSize));
        }

        // --- retries ---
        if (conf.getRetryCount() > 0) {
            builder.retryOnConnectionFailure(true);
        }

        // --- baseUrl ---
        this.baseUrl = conf.getBaseUrl();

        // Built before buildRetrofit, which reads both client and baseUrl.
        this.client = builder.build();
        buildRetrofit();
    }

    public static String cachePath(Context ctx) {
        return ctx.getCacheDir().getAbsolutePath() + File.separator + "ULiveTvCache";
    }

    /**
     * A build failure, such as a null base URL, is printed and swallowed. retrofit keeps its
     * previous value, which is null before any successful build.
     */
    public final void buildRetrofit() {
        try {
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When no Retrofit could be built, getRetrofit returns null and this call throws
     * NullPointerException.
     */
    public <S> S create2(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

    /**
     * Lazily builds from the stored config (the default HttpConfig until init replaces it). After
     * a failed build this returns null.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            applyConfig(config);
        }
        return retrofit;
    }

    public static void logMessage(String msg) {
        AppLogger.log("retrofitBack = " + msg);
    }
}
