package app.core;

import java.io.IOException;

/**
 * Errors of {@link DataSink}.
 */
public final class DataSinkErrors {
    /** Raised when a sink fails to open, write or close. */
    public static class DataSinkException extends IOException {
        public DataSinkException(Throwable cause) {
            super(cause);
        }
    }
}
