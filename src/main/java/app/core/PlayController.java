package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvidor.newtv.liveplugin.HelperAgent;
import com.tv.core.play.VideoView;
import com.zensatro.livestream.iptv.live.channels.LiveHost;

import java.util.Map;

/**
 * The live player of one screen: a video view in the given container. Play requests go to the
 * live plugin (HelperAgent), which loads and resolves the channel's streams and drives this
 * player back through the host class LiveHost; the video view's reports go to the plugin, and
 * the plugin's verdicts (playing, buffering, channel invalid) to the listeners.
 */
public class PlayController {
    public static final int STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PLAYING = 2, STATE_PAUSED = 3;

    public interface PlayControllerListener {
        void onStartPlay();

        void onResumePlay();

        void onPauseStream();

        void onLoading();

        void onLoadFailed();

        void onPrepared();
    }

    public interface PlayErrorListener {
        void onPlayError(int errorCode);

        void onFallbackToDefault();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ViewGroup renderView;
    private final VideoView videoView;
    private PlayControllerListener listener;
    private PlayErrorListener errorListener;
    private String path;
    private Map<String, String> headers;
    private int decoderType;
    private int state = STATE_IDLE;

    public PlayController(Context context, ViewGroup renderView) {
        this.renderView = renderView;
        videoView = new VideoView(context);
        renderView.removeAllViews();
        renderView.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(view -> {
            HelperAgent.onPrepared();
            if (listener != null) listener.onPrepared();
        });
        videoView.setOnInfoListener((view, what, extra) -> HelperAgent.onInfo(what, extra));
        videoView.setOnErrorListener((view, what, extra) -> HelperAgent.onError(what, extra));
        LiveHost.attach(this);
    }

    public void setPlayControllerListener(PlayControllerListener listener) {
        this.listener = listener;
    }

    public void setPlayErrorListener(PlayErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /** Plays the channel live (position 0) or time-shifted from position (epoch ms). */
    public void playWithPosition(String channelId, long position) {
        LiveHost.attach(this);
        if (position > 0) {
            HelperAgent.playTimeShiftChannel(channelId, position);
        } else {
            HelperAgent.playLiveChannel(channelId);
        }
    }

    public void pause() {
        videoView.pause();
        state = STATE_PAUSED;
        if (listener != null) listener.onPauseStream();
    }

    public void release() {
        LiveHost.detach(this);
        videoView.stopPlayback();
        renderView.removeView(videoView);
        state = STATE_IDLE;
    }

    /** 0 fills the container, 1 keeps a 16:9 picture centred in it. */
    public void setDisplayMode(int displayMode) {
        setAspectRatio(displayMode == 0 ? 1 : 0);
    }

    /** 0 the original 16:9 picture, centred; 1 stretched over the whole container. */
    public void setAspectRatio(int aspectRatio) {
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = aspectRatio == 1 || renderView.getWidth() == 0
                ? ViewGroup.LayoutParams.MATCH_PARENT : Math.min(renderView.getHeight(), renderView.getWidth() * 9 / 16);
        videoView.setLayoutParams(params);
    }

    public int getPlayerState() {
        return state;
    }

    /** The decoder in use: 0 system, 1 smart hardware, 2 smart software. */
    public int getPlayerPosition() {
        return decoderType;
    }

    // ---- called by the plugin through LiveHost, on any thread ----

    public void setVideoPath(String path, Map<String, String> headers) {
        onMain(() -> {
            this.path = path;
            this.headers = headers;
            state = STATE_PREPARING;
            videoView.setVideoPath(path, headers);
            videoView.start();
        });
    }

    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }

    /** Opens the current path again with the other decoder. */
    public void switchDecoderType(int decoderType) {
        this.decoderType = decoderType;
        if (path != null) setVideoPath(path, headers);
    }

    public void onPlay() {
        onMain(() -> {
            state = STATE_PLAYING;
            if (listener != null) listener.onStartPlay();
        });
    }

    public void stopPlayback() {
        onMain(() -> {
            path = null;
            state = STATE_IDLE;
            videoView.stopPlayback();
            if (listener != null) listener.onPauseStream();
        });
    }

    public void seekTo(int position) {
        onMain(() -> videoView.seekTo(position));
    }

    public void onChannelInvalid(int code) {
        onMain(() -> {
            if (listener != null) listener.onLoadFailed();
            if (errorListener != null) errorListener.onPlayError(code);
        });
    }

    public void onChannelShiftFail() {
        onMain(() -> {
            if (errorListener != null) errorListener.onFallbackToDefault();
        });
    }

    public void onBufferStart() {
        onMain(() -> {
            if (listener != null) listener.onLoading();
        });
    }

    public void onBufferEnd() {
        onMain(() -> {
            if (listener != null) listener.onResumePlay();
        });
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
