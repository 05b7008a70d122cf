/*
 * Declares a single argument-less dispose operation for implementers to provide.
 */
package app.core

public interface Disposable {
    public open fun dispose()
}
