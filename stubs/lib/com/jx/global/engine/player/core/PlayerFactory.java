package com.jx.global.engine.player.core;

/**
 * Stand-in for the decoder factory type of the renamed player library com.jx.global.engine.player
 * (no registry serves it). The stand-in decodes nothing, so a factory only names a decoder.
 */
public abstract class PlayerFactory {
}
