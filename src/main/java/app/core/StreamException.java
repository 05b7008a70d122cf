package app.core;

import java.io.IOException;

/**
 * Raised when a renderer's stream failed; see {@link MediaRenderer#maybeThrowStreamError()}.
 */
public class StreamException extends IOException {
    public StreamException(Throwable cause) {
        super(cause);
    }
}
