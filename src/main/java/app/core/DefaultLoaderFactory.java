package app.core;

/**
 * The loader factory used when none is given.
 */
public final class DefaultLoaderFactory implements LoaderFactory {
}
