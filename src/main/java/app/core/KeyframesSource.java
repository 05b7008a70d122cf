/*
 * Declares a source of keyframes, its value provider and a static flag.
 */
package app.core;

import java.util.List;

public interface KeyframesSource<K, A> {
  List<Keyframe<K>> getKeyframes();

  KeyframeAnimation<K, A> getValueProvider();

  boolean isStatic();
}
