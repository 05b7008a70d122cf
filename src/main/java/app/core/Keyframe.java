package app.core;

/**
 * One keyframe of an animated value; see {@link KeyframesSource}.
 */
public class Keyframe<T> {
}
