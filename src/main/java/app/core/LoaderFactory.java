package app.core;

/**
 * Makes the loaders that read media containers; see {@link MediaSourceFactory}.
 */
public interface LoaderFactory {
}
