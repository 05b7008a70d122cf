package com.jx.global.engine.player.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.jx.global.engine.player.control.BaseVideoController;
import com.jx.global.engine.player.control.ControlWrapper;
import java.util.regex.Pattern;

/**
 * Stand-in for the video view of the renamed player library com.jx.global.engine.player, which no
 * registry serves (the members the app calls, nothing more). It decodes and draws nothing: it takes
 * the URL and runs the play states that the controls react to on a clock (a Handler on the main
 * looper): -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed,
 * 6 buffering (after a seek while playing), 7 buffered.
 * Settings (system properties):
 * - jx.player.duration: how long every stream lasts, in ms (default 45 minutes).
 * - jx.player.failUrl: a regular expression; a URL it matches reports -1 instead of 2, as a stream
 *   that can't be opened would (default: the word "fail" in the URL, e.g. http://127.0.0.1/vod/fail.m3u8).
 *   An empty URL fails too.
 */
public class BaseVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_PLAYBACK_COMPLETED = 5, STATE_BUFFERING = 6, STATE_BUFFERED = 7;
    private static final long PREPARE_MS = 500, BUFFER_MS = 300;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);

        void onCustomizeStateChanged(int customizeState);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable prepared = this::onPrepared;
    private final Runnable buffered = () -> run(STATE_BUFFERED);
    private final Runnable completed = () -> {
        this.position = this.duration;
        setState(STATE_PLAYBACK_COMPLETED);
    };
    private BaseVideoController controller;
    private OnStateChangeListener listener;
    private String url;
    private String playingUrl;
    private int state = STATE_IDLE;
    /** The position when the clock last started or stopped, at uptime [clockStart]. */
    private long position;
    private long clockStart;
    private long duration;
    private float speed = 1f;

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoController(BaseVideoController videoController) {
        if (controller != null) removeView(controller);
        controller = videoController;
        if (videoController == null) return;
        if (videoController.getParent() instanceof ViewGroup) ((ViewGroup) videoController.getParent()).removeView(videoController);
        addView(videoController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoController.setMediaPlayer(new ControlWrapper(this, videoController));
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Nothing is drawn, so the scale type changes nothing. */
    public void setScreenScaleType(int screenScaleType) {
    }

    /** Resumes the URL that is paused; starts any other, or the same one again after an error or its end. */
    public void start() {
        if (url != null && url.equals(playingUrl) && state != STATE_IDLE && state != STATE_ERROR
                && state != STATE_PLAYBACK_COMPLETED) {
            resume();
            return;
        }
        handler.removeCallbacksAndMessages(null);
        playingUrl = url;
        position = 0;
        duration = 0;
        setState(STATE_PREPARING);
        handler.postDelayed(prepared, PREPARE_MS);
    }

    private void onPrepared() {
        String failing = System.getProperty("jx.player.failUrl", ".*\\bfail\\b.*");
        if (playingUrl == null || playingUrl.isEmpty() || Pattern.matches(failing, playingUrl)) {
            setState(STATE_ERROR);
            return;
        }
        duration = Long.getLong("jx.player.duration", 45 * 60_000L);
        setState(STATE_PREPARED);
        // the listener may seek, change the speed or release while prepared
        if (state == STATE_PREPARED) run(STATE_PLAYING);
    }

    public void pause() {
        if (state != STATE_PLAYING && state != STATE_BUFFERING && state != STATE_BUFFERED) return;
        position = getCurrentPosition();
        handler.removeCallbacks(completed);
        handler.removeCallbacks(buffered);
        setState(STATE_PAUSED);
    }

    public void resume() {
        if (state == STATE_PAUSED) run(STATE_PLAYING);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        playingUrl = null;
        position = 0;
        duration = 0;
        setState(STATE_IDLE);
    }

    /** A seek while playing buffers for a moment, then plays on from the new position. */
    public void seekTo(long pos) {
        if (state < STATE_PREPARED) return;
        boolean playing = isPlaying();
        handler.removeCallbacks(completed);
        handler.removeCallbacks(buffered);
        position = Math.max(0, Math.min(duration, pos));
        if (playing) {
            setState(STATE_BUFFERING);
            handler.postDelayed(buffered, BUFFER_MS);
        }
    }

    public void setSpeed(float speed) {
        if (clockRuns()) {
            position = getCurrentPosition();
            this.speed = speed;
            startClock();
        } else {
            this.speed = speed;
        }
    }

    public long getCurrentPosition() {
        if (!clockRuns()) return position;
        return Math.min(duration, position + (long) ((SystemClock.uptimeMillis() - clockStart) * speed));
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return clockRuns() || state == STATE_BUFFERING;
    }

    /** Nothing is fetched, so a prepared stream counts as wholly buffered. */
    public int getBufferedPercentage() {
        return duration > 0 ? 100 : 0;
    }

    /** Hands an app-defined state to the controls and the listener. */
    public void setCustomizeState(int customizeState) {
        if (controller != null) controller.setCustomizeState(customizeState);
        if (listener != null) listener.onCustomizeStateChanged(customizeState);
    }

    private boolean clockRuns() {
        return state == STATE_PLAYING || state == STATE_BUFFERED;
    }

    private void run(int playState) {
        startClock();
        setState(playState);
    }

    private void startClock() {
        clockStart = SystemClock.uptimeMillis();
        handler.removeCallbacks(completed);
        handler.postDelayed(completed, (long) ((duration - position) / speed));
    }

    private void setState(int playState) {
        state = playState;
        if (controller != null) controller.setPlayState(playState);
        if (listener != null) listener.onPlayStateChanged(playState);
    }
}
