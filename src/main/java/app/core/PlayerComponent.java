package app.core;

import java.io.IOException;

/**
 * A shared player component that each user acquires and releases; see {@link ListenerUtil}.
 */
public interface PlayerComponent {
    void acquire(Object owner);

    void release(Object owner);

    /** Raised when the component failed. */
    class ComponentException extends IOException {
        public ComponentException(Throwable cause) {
            super(cause);
        }
    }
}
