package app.core;

/**
 * Configuration handed to {@link MediaRenderer#enable}.
 */
public final class RendererConfig {
}
