package app.core;

/**
 * Player configuration types that {@link CompatUtils} and {@link MediaSourceFactory} name.
 */
public interface ConfigStore {
    /** Makes configured sources. */
    interface Factory {
    }

    /** Told when the configuration changes. */
    interface ConfigListener {
    }
}
