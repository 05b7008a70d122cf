package com.zensatro.livestream.iptv.live.channels;

import androidx.annotation.Keep;

import java.util.Map;

import app.core.PlayController;

/**
 * The host class the live plugin loads by name (HelperAgent.startUp) and calls by reflection
 * (com.evvidor.newtv.liveplugin.play.LiveHost): it hands each call to the player of the screen
 * that plays live now (the last PlayController attached). With none attached the calls do nothing.
 */
@Keep
public class LiveHost {
    private static volatile PlayController player;

    public static void attach(PlayController controller) {
        player = controller;
    }

    public static void detach(PlayController controller) {
        if (player == controller) player = null;
    }

    public static void switchDecoderType(int newType) {
        PlayController p = player;
        if (p != null) p.switchDecoderType(newType);
    }

    public static void setVideoPath(String path, Map<String, String> headers) {
        PlayController p = player;
        if (p != null) p.setVideoPath(path, headers);
    }

    public static void onPlay() {
        PlayController p = player;
        if (p != null) p.onPlay();
    }

    public static void stopPlayback() {
        PlayController p = player;
        if (p != null) p.stopPlayback();
    }

    public static void seekTo(int position) {
        PlayController p = player;
        if (p != null) p.seekTo(position);
    }

    public static void setDecoderType(int decoderType) {
        PlayController p = player;
        if (p != null) p.setDecoderType(decoderType);
    }

    public static void onChannelInvalid(int code) {
        PlayController p = player;
        if (p != null) p.onChannelInvalid(code);
    }

    public static void onChannelShiftFail() {
        PlayController p = player;
        if (p != null) p.onChannelShiftFail();
    }

    public static void onBufferStart() {
        PlayController p = player;
        if (p != null) p.onBufferStart();
    }

    public static void onBufferEnd() {
        PlayController p = player;
        if (p != null) p.onBufferEnd();
    }
}
