package com.tv.core.play;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the live video view of a library that no registry serves (com.tv.core.play): the
 * live player and the live page's looping preview. It decodes and draws nothing (a black view): it
 * takes the path and reports what a player reports, on a clock (a Handler on the main looper):
 * prepared 500 ms after the path is set, then, once started, the first frame (info 3); after a
 * seek, buffering (info 701) and 300 ms later its end (702). A path matching the setting
 * live.player.failUrl (a regular expression; default: the word "fail" in it) or an empty one
 * reports an error (1, -1004) instead of prepared, as a stream that can't be opened would.
 */
public class VideoView extends View {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3, MEDIA_INFO_BUFFERING_START = 701, MEDIA_INFO_BUFFERING_END = 702;
    private static final long PREPARE_MS = 500, BUFFER_MS = 300;

    public interface OnPreparedListener {
        void onPrepared(VideoView view);
    }

    public interface OnInfoListener {
        boolean onInfo(VideoView view, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(VideoView view, int what, int extra);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private String path;
    private boolean loop;
    private boolean prepared;
    private boolean started;
    private boolean rendered;
    private int position;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /** A live stream has no end, so looping changes nothing here; kept for the preview's call. */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setVideoPath(String path) {
        setVideoPath(path, null);
    }

    public void setVideoPath(String path, Map<String, String> headers) {
        stopPlayback();
        this.path = path;
        handler.postDelayed(this::open, PREPARE_MS);
    }

    private void open() {
        if (path == null || path.isEmpty() || Pattern.compile(System.getProperty("live.player.failUrl", "fail")).matcher(path).find()) {
            if (errorListener != null) errorListener.onError(this, 1, -1004);
            return;
        }
        prepared = true;
        if (preparedListener != null) preparedListener.onPrepared(this);
        render();
    }

    private void render() {
        if (prepared && started && !rendered) {
            rendered = true;
            if (infoListener != null) infoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public void start() {
        started = true;
        render();
    }

    public void pause() {
        started = false;
    }

    public boolean isPlaying() {
        return prepared && started;
    }

    public void seekTo(int msec) {
        position = msec;
        if (!prepared) return;
        if (infoListener != null) infoListener.onInfo(this, MEDIA_INFO_BUFFERING_START, 0);
        handler.postDelayed(() -> {
            if (prepared && infoListener != null) infoListener.onInfo(this, MEDIA_INFO_BUFFERING_END, 0);
        }, BUFFER_MS);
    }

    public int getCurrentPosition() {
        return position;
    }

    public String getPath() {
        return path;
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        path = null;
        prepared = started = rendered = false;
        position = 0;
    }
}
