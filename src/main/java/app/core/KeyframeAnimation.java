package app.core;

/**
 * An animation over keyframes of type K giving values of type A; see {@link KeyframesSource}.
 */
public abstract class KeyframeAnimation<K, A> {
}
