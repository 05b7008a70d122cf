package com.jx.global.engine.player.control;

import android.view.View;
import android.view.animation.Animation;

/**
 * Stand-in for the control-layer part of the renamed player library com.jx.global.engine.player
 * (no registry serves it): a view that BaseVideoController adds and keeps told of the player.
 */
public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);

    /** The controller's detail data changed. */
    void updateUi();

    /** An app-defined state, from BaseVideoView.setCustomizeState or the controller's. */
    void onCustomizeStateChanged(int customizeState);
}
