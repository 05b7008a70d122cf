package app.core;

/**
 * Messages that the player delivers to its parts.
 */
public final class PlayerMessaging {
    /** Receives player messages. */
    public interface PlayerCallback {
    }
}
