package app.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The spider of the service's http(s) streams (the "SceSpider" of the logs; they take a time-shift
 * start as &ts=): it requests the link, follows redirects, and gives the address that answered,
 * or null when the stream is offline. Resolved links are registered, so a retry doesn't ask again;
 * reset() cancels the request in flight (a stop), clear() also forgets the registered links.
 */
public class RequestRegistry extends Spider {
    private static final Map<String, String> RESOLVED = new ConcurrentHashMap<>();
    private static volatile Call current;

    @Override
    public String resolve(Context context, String url) {
        String known = RESOLVED.get(url);
        if (known != null) return known;
        Call call = ServiceManager.getInstance().client().newCall(new Request.Builder().url(url).build());
        current = call;
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) return null;
            String address = response.request().url().toString();
            RESOLVED.put(url, address);
            return address;
        } catch (Exception e) {
            LiveLogger.warn("RequestRegistry", "resolve failed", e);
            return null;
        } finally {
            current = null;
        }
    }

    public static void reset() {
        Call call = current;
        if (call != null) call.cancel();
    }

    public static void clear() {
        reset();
        RESOLVED.clear();
    }
}
