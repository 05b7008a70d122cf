package app.core;

/**
 * Identifies the player a {@link MediaRenderer} belongs to.
 */
public interface PlayerHandle {
}
