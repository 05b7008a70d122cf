/*
 * Declares a single operation that merges any number of Effect values into one Effect.
 */
package app.core;

public interface EffectChain {
    Effect combine(Effect... effect);
}
