package app.core;

/**
 * A source of media data; see {@link MediaSourceFactory} and {@link MediaRenderer}.
 */
public interface StreamSource {
    /** Makes stream sources. */
    interface Factory {
    }
}
