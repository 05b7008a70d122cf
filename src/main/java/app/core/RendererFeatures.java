package app.core;

/**
 * What a {@link MediaRenderer} supports.
 */
public interface RendererFeatures {
}
