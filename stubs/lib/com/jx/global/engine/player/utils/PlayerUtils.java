package com.jx.global.engine.player.utils;

import java.util.Locale;

/** Stand-in for the helpers of the renamed player library com.jx.global.engine.player (no registry serves it). */
public final class PlayerUtils {
    private PlayerUtils() {
    }

    /** 65000 gives "01:05"; an hour or more, "1:01:05". */
    public static String stringForTime(int timeMs) {
        int seconds = timeMs / 1000;
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
