package app.core;

import retrofit2.Retrofit;

/**
 * Holder of the main API client. The other holders (PlayerSdkInit, StatsSdkInit, UpdateSdkInit,
 * PushSdkInit) are this one under the names their callers use: all share RetrofitClient's one
 * client and its base URL setting (HttpConfig), since one server answers every path.
 */
public class PaySdkInit {
    private static final PaySdkInit INSTANCE = new PaySdkInit();

    public static PaySdkInit getInstance() {
        return INSTANCE;
    }

    public static PaySdkInit instance() {
        return INSTANCE;
    }

    public static Retrofit getRetrofit() {
        return RetrofitClient.getInstance().getRetrofit();
    }

    public <S> S create2(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

    public <S> S create(Class<S> serviceClass) {
        return create2(serviceClass);
    }
}
