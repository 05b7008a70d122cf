package app.core

import java.util.concurrent.CancellationException

public interface CancellableJob : Job {
    /**
     * The type is java.util.concurrent.CancellationException, which callers must catch.
     */
    public fun getCancellationException(): CancellationException
}
