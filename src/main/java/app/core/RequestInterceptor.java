package app.core;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each API request to the configured server (HttpConfig.baseUrl(): the domain a request is
 * tagged with by tg_net_domain_header_key, and any absolute URL, all live there) and adds the
 * device and session headers of RequestHeaders.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder().url(HttpConfig.onServer(request.url())).removeHeader("tg_net_domain_header_key");
        for (Map.Entry<String, String> header : RequestHeaders.buildHeaders(AppContext.getContext()).entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
