package app.core;

/**
 * Raised when a {@link MediaRenderer} fails.
 */
public class RendererException extends Exception {
    public RendererException(Throwable cause) {
        super(cause);
    }
}
