package app.core;

/**
 * A playback session; see {@link CompatUtils}.
 */
public interface PlayerSession {
}
