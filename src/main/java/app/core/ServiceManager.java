package app.core;

import android.app.Application;

import com.evvidor.newtv.liveplugin.HelperAgent;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The live plugin's network service: one HTTP client for the plugin's calls to the service named
 * by HelperAgent's domain (on the configured server, HttpConfig.onServer), with the headers of
 * ParamStore and the current login token. stop()
 * cancels the stream list in flight (a channel change or a stop makes it useless); release() also
 * drops the client until the next init.
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private OkHttpClient client;
    private Call streamCall;

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * GET domain + path with the query pairs given as key, value, ...; returns the body, or null
     * when the answer is not 2xx.
     */
    public String get(String path, boolean streamList, String... query) throws IOException {
        HttpUrl base = HttpConfig.onServer(HttpUrl.get(HelperAgent.getDomain()));
        HttpUrl.Builder url = base.newBuilder().encodedPath(path);
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url.build());
        for (Map.Entry<String, String> header : ParamStore.getParams().entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                request.header(header.getKey(), header.getValue());
            }
        }
        request.header("token", StringUtils.isEmpty(UserSession.getInstance().getToken()) ? "" : UserSession.getInstance().getToken());
        Call call = client().newCall(request.build());
        if (streamList) {
            synchronized (this) {
                streamCall = call;
            }
        }
        try (Response response = call.execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        }
    }

    public synchronized void stop() {
        if (streamCall != null) {
            streamCall.cancel();
            streamCall = null;
        }
    }

    public synchronized void release() {
        stop();
        if (client != null) {
            client.connectionPool().evictAll();
            client = null;
        }
    }
}
