package com.jx.global.engine.player.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stand-in player runs the states the VOD controls and error recovery react to. */
@RunWith(RobolectricTestRunner.class)
public class BaseVideoViewTest {
    private final List<Integer> states = new ArrayList<>();

    private BaseVideoView play(String url) {
        BaseVideoView player = new BaseVideoView(RuntimeEnvironment.getApplication(), null);
        player.setOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override public void onPlayerStateChanged(int playerState) { }
            @Override public void onPlayStateChanged(int playState) { states.add(playState); }
            @Override public void onCustomizeStateChanged(int customizeState) { }
        });
        player.setUrl(url);
        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return player;
    }

    @Test
    public void preparesPlaysAndAdvancesWithTime() {
        BaseVideoView player = play("http://127.0.0.1/vod/1.m3u8");
        assertEquals(Arrays.asList(1, 2, 3), states);
        long before = player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(before + 10_000, player.getCurrentPosition());
        assertTrue(player.getDuration() > player.getCurrentPosition());
        player.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(before + 10_000, player.getCurrentPosition());
    }

    @Test
    public void markedUrlReportsAnError() {
        play("http://127.0.0.1/vod/fail.m3u8");
        assertEquals(Arrays.asList(1, -1), states);
    }
}
