package app.core;

/**
 * Told by ApiLoginExpiredInterceptor when the server answers code 10018 (login expired).
 */
public interface LoginExpiredCallback {
    void onLoginExpired();
}
