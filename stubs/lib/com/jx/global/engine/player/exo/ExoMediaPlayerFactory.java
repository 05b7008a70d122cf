package com.jx.global.engine.player.exo;

import com.jx.global.engine.player.core.PlayerFactory;

/** Stand-in for the renamed player library's ExoPlayer decoder factory (no registry serves it; nothing is decoded). */
public class ExoMediaPlayerFactory extends PlayerFactory {
    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }
}
