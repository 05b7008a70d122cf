package app.core;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * Settings of the app's API client (RetrofitClient). Timeouts of 0 take RetrofitClient's 20 s
 * defaults; no cache, no retries, the platform's TLS.
 * The server address is a setting, not code: the system property "api.base.url" (default
 * http://127.0.0.1:18080/, the replacement server of stubs/server). RequestInterceptor sends every
 * request of the app's clients there, whatever host the code names.
 */
public class HttpConfig {
    public static final String BASE_URL_PROPERTY = "api.base.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";

    private final List<Interceptor> interceptors = new ArrayList<>();

    public static String baseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /** The URL with the configured server's scheme, host and port: every host the code names lives there. */
    public static HttpUrl onServer(HttpUrl url) {
        HttpUrl server = HttpUrl.get(baseUrl());
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    public String getBaseUrl() {
        return baseUrl();
    }

    public long getTimeout() {
        return 0;
    }

    public long getReadTimeout() {
        return 0;
    }

    public long getWriteTimeout() {
        return 0;
    }

    public long getConnectTimeout() {
        return 0;
    }

    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return null;
    }

    public boolean isCacheEnabled() {
        return false;
    }

    public long getCacheSize() {
        return 0;
    }

    public int getRetryCount() {
        return 0;
    }

    /** Adds the app's response interceptors once: login expiry, then the body codec. */
    public void prepare() {
        if (interceptors.isEmpty()) {
            interceptors.add(new ApiLoginExpiredInterceptor());
            interceptors.add(new ImageUrlInterceptor());
        }
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }
}
