package app.core;

/**
 * Holder of the API client for the upgrade check when XUpdate.isUesNewURL: PaySdkInit's client (see there).
 */
public class PushSdkInit extends PaySdkInit {
}
