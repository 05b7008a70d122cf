package app.core;

/**
 * Holder of the API client for the payment calls: PaySdkInit's client (see there).
 */
public class StatsSdkInit extends PaySdkInit {
}
