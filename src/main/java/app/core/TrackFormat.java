package app.core;

/**
 * The format of one track that a {@link MediaRenderer} renders.
 */
public final class TrackFormat {
}
