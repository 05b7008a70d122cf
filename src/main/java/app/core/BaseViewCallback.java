package app.core;

/**
 * Base of {@link ViewCallback}; declares no members.
 */
public interface BaseViewCallback {
}
