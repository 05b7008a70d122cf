/*
 * All timing runs on one main-looper Handler. startFadeOut reschedules a single hide four seconds
 * ahead, and updateShowing(true) cancels it. The progress task posts itself again only while the
 * wrapper reports playing, so play states 0, -1 and 5, or a pause, end it.
 */
package com.jx.global.engine.player.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the controller of the renamed player library com.jx.global.engine.player (no
 * registry serves it). It inflates the subclass's layout, holds the control components and tells
 * them of play states, progress (each second while playing), visibility (shown until 4 s without
 * a key) and the app's own states and detail data. A component's onChildClick reaches the
 * OnChildClickListener.
 */
public abstract class BaseVideoController extends FrameLayout {
    private static final long FADE_OUT_MS = 4000, PROGRESS_MS = 1000;

    public interface OnChildClickListener {
        void onChildClick(int action, Object data, boolean autoHide);
    }

    private final List<IControlComponent> components = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fadeOut = this::hide;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (controlWrapper == null) return;
            int duration = (int) controlWrapper.getDuration(), position = (int) controlWrapper.getCurrentPosition();
            for (IControlComponent component : components) component.setProgress(duration, position);
            if (controlWrapper.isPlaying()) handler.postDelayed(this, PROGRESS_MS);
        }
    };
    private ControlWrapper controlWrapper;
    private OnChildClickListener childClickListener;
    private Object detailData;
    private boolean showing;

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getLayoutId() != 0) LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    protected abstract int getLayoutId();

    /** Called by BaseVideoView.setVideoController. */
    public void setMediaPlayer(ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
        for (IControlComponent component : components) component.attach(controlWrapper);
    }

    public void addControlComponent(IControlComponent component) {
        components.add(component);
        if (controlWrapper != null) component.attach(controlWrapper);
        addView(component.getView());
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    public void setPlayState(int playState) {
        for (IControlComponent component : components) component.onPlayStateChanged(playState);
        onPlayStateChanged(playState);
    }

    /** Idle, error and the end stop the progress updates. */
    protected void onPlayStateChanged(int playState) {
        if (playState == 0 || playState == -1 || playState == 5) stopProgress();
    }

    public void setCustomizeState(int customizeState) {
        for (IControlComponent component : components) component.onCustomizeStateChanged(customizeState);
    }

    public void setDetailData(Object detailData) {
        this.detailData = detailData;
        for (IControlComponent component : components) component.updateUi();
    }

    Object getDetailData() {
        return detailData;
    }

    public void show() {
        showing = true;
        for (IControlComponent component : components) component.onVisibilityChanged(true, null);
        startFadeOut();
    }

    public void hide() {
        if (showing) hideNow();
    }

    public void hideNow() {
        stopFadeOut();
        showing = false;
        for (IControlComponent component : components) component.onVisibilityChanged(false, null);
    }

    public boolean isShowing() {
        return showing;
    }

    /** A component that shows itself marks the controls as showing (no fade-out), or as hidden. */
    void updateShowing(boolean showing) {
        this.showing = showing;
        if (showing) stopFadeOut();
    }

    public void startFadeOut() {
        handler.removeCallbacks(fadeOut);
        handler.postDelayed(fadeOut, FADE_OUT_MS);
    }

    public void stopFadeOut() {
        handler.removeCallbacks(fadeOut);
    }

    void startProgress() {
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    void stopProgress() {
        handler.removeCallbacks(progress);
    }

    void onChildClick(int action, Object data, boolean autoHide) {
        if (autoHide) hide();
        if (childClickListener != null) childClickListener.onChildClick(action, data, autoHide);
    }
}
