package app.core;

/**
 * One effect that {@link EffectChain} combines.
 */
public interface Effect {
}
