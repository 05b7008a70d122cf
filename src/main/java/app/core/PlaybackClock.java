package app.core;

/**
 * The clock that a renderer advances playback by; see {@link MediaRenderer#getMediaClock()}.
 */
public interface PlaybackClock {
}
