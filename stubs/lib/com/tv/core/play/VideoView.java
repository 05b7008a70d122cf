package com.tv.core.play;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the live section's preview video view of a library that no registry serves
 * (com.tv.core.play): Android's VideoView, which plays the local clip, with looping.
 */
public class VideoView extends android.widget.VideoView {
    private boolean loop;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(loop));
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }
}
