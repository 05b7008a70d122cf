package app.core;

/**
 * Holder of the API client for the payment calls when pay type 2 is on: PaySdkInit's client (see there).
 */
public class UpdateSdkInit extends PaySdkInit {
}
