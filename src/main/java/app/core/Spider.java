package app.core;

import android.content.Context;

/** Turns a stream's link into the address the player opens; null when the link can't be played. */
public abstract class Spider {
    public abstract String resolve(Context context, String url);
}
