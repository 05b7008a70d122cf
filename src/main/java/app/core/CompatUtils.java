/*
 * Deprecated compatibility hook whose single method ignores its arguments and does nothing.
 */
package app.core;

public final class CompatUtils {

    @Deprecated
    public static void configureLegacy(PlayerSession session, int id, ConfigStore.ConfigListener listener) {
        // no-op
    }
}
