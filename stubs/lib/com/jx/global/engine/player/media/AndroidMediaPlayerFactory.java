package com.jx.global.engine.player.media;

import com.jx.global.engine.player.core.PlayerFactory;

/** Stand-in for the renamed player library's Android-MediaPlayer decoder factory (no registry serves it; nothing is decoded). */
public class AndroidMediaPlayerFactory extends PlayerFactory {
    public static AndroidMediaPlayerFactory create() {
        return new AndroidMediaPlayerFactory();
    }
}
