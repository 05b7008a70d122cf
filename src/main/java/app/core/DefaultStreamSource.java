package app.core;

import android.content.Context;

/**
 * The stream source used when none is given.
 */
public final class DefaultStreamSource implements StreamSource {

    /** Makes default stream sources for a context. */
    public static final class Factory implements StreamSource.Factory {
        public final Context context;

        public Factory(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
