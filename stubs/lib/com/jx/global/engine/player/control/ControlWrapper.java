/*
 * Each method forwards to the player or controller it was built with; onChildClick forms without
 * autoHide pass false, and the one without data passes null.
 */
package com.jx.global.engine.player.control;

import com.jx.global.engine.player.core.BaseVideoView;

/**
 * Stand-in for the control wrapper of the renamed player library com.jx.global.engine.player (no
 * registry serves it): what a control component may ask of the player and of its controller.
 */
public class ControlWrapper {
    private final BaseVideoView player;
    private final BaseVideoController controller;

    public ControlWrapper(BaseVideoView player, BaseVideoController controller) {
        this.player = player;
        this.controller = controller;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    long getDuration() {
        return player.getDuration();
    }

    long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public void togglePlay() {
        if (player.isPlaying()) player.pause();
        else player.start();
    }

    public Object getDetailData() {
        return controller.getDetailData();
    }

    public void show() {
        controller.show();
    }

    public void updateShowing(boolean showing) {
        controller.updateShowing(showing);
    }

    public void startFadeOut() {
        controller.startFadeOut();
    }

    public void stopFadeOut() {
        controller.stopFadeOut();
    }

    public void startProgress() {
        controller.startProgress();
    }

    public void stopProgress() {
        controller.stopProgress();
    }

    public void onChildClick(int action) {
        controller.onChildClick(action, null, false);
    }

    public void onChildClick(int action, Object data) {
        controller.onChildClick(action, data, false);
    }

    /** With autoHide the controls hide first. */
    public void onChildClick(int action, Object data, boolean autoHide) {
        controller.onChildClick(action, data, autoHide);
    }
}
