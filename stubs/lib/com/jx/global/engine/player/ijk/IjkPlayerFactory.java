package com.jx.global.engine.player.ijk;

import com.jx.global.engine.player.core.PlayerFactory;

/** Stand-in for the renamed player library's ijkplayer decoder factory (no registry serves it; nothing is decoded). */
public class IjkPlayerFactory extends PlayerFactory {
    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }
}
