/*
 * Turns a JSON reader positioned at an animated property into typed animation objects: it parses a
 * keyframe list through KeyframeParser.parse with a per-type ValueFactory, then wraps that list.
 * Position, scale, repeat, rotation and size pass a scale of 1 to the parser, while text, color
 * and alpha (by default) pass ScaleUtils.getScale(). Every path passes false as the parser's last
 * argument except color, which passes true.
 */
package app.core;

import java.util.List;

public class AnimatorFactory {

  /**
   * Reorders the arguments for KeyframeParser.parse, which takes the context before the scale.
   */
  public static <T> List<Keyframe<T>> buildKeyframes(JsonReader reader, float scale,
                                                     ParseContext parseContext,
                                                     ValueFactory<T> factory) {
    return KeyframeParser.parse(reader, parseContext, scale, factory, false);
  }

  /**
   * Same as buildKeyframes with a scale of 1, so parsed values keep their raw size.
   */
  public static <T> List<Keyframe<T>> buildDefaultKeyframes(JsonReader reader,
                                                            ParseContext parseContext,
                                                            ValueFactory<T> factory) {
    return KeyframeParser.parse(reader, parseContext, 1f, factory, false);
  }


  public static PositionAnimation createPositionAnimator(JsonReader reader, ParseContext parseContext) {
    return new PositionAnimation(buildDefaultKeyframes(reader, parseContext, PointFactory.INSTANCE));
  }


  public static ScaleAnimation createScaleAnimator(JsonReader reader, ParseContext parseContext) {
    return new ScaleAnimation(buildDefaultKeyframes(reader, parseContext, ShapeFactory.INSTANCE));
  }


  public static AlphaAnimation2 createAlphaAnimator(
      JsonReader reader, ParseContext parseContext) {
    return createScaledAlphaAnimator(reader, parseContext, true);
  }

  /**
   * scaleOpacity picks the multiplier: true uses the global ScaleUtils.getScale(), and false
   * leaves values at a scale of 1.
   */
  public static AlphaAnimation2 createScaledAlphaAnimator(
      JsonReader reader, ParseContext parseContext, boolean scaleOpacity) {
    return new AlphaAnimation2(buildKeyframes(reader,
            scaleOpacity ? ScaleUtils.getScale() : 1f, parseContext, FloatFactory.INSTANCE));
  }


  public static AnimatableValue createRepeatAnimator(JsonReader reader, ParseContext parseContext, int scale) {
    // Builds a new RepeatCount factory on each call, carrying the caller's int scale rather than a
    // float parser scale.
    return new AnimatableValue(buildDefaultKeyframes(reader, parseContext,
            new RepeatCount(scale)));
  }


  public static KeyframeList createRotationAnimator(JsonReader reader, ParseContext parseContext) {
    return new KeyframeList(buildDefaultKeyframes(reader, parseContext, RotationFactory.INSTANCE));
  }

  public static ColorAnimation createColorAnimator(
          JsonReader reader, ParseContext parseContext) {
    // Calls the parser directly because buildKeyframes always passes false for the final flag.
    return new ColorAnimation(
            KeyframeParser.parse(
                    reader, parseContext, ScaleUtils.getScale(), ColorFactory.INSTANCE, true));
  }


  public static SizeAnimation createSizeAnimator(JsonReader reader, ParseContext parseContext) {
    return new SizeAnimation(buildDefaultKeyframes(reader, parseContext, SizeFactory.INSTANCE));
  }


  public static TextAnimation createTextAnimator(JsonReader reader, ParseContext parseContext) {
    return new TextAnimation(buildKeyframes(
            reader, ScaleUtils.getScale(), parseContext, TextFactory.INSTANCE));
  }
}
