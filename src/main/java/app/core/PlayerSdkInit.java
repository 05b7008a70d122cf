package app.core;

/**
 * Holder of the API client for the account calls (logout, device log-off, user info, live records): PaySdkInit's client (see there).
 */
public class PlayerSdkInit extends PaySdkInit {
}
