package app.core;

import android.content.Context;

/**
 * The application context, set by App at start (and by the scale views in edit mode).
 */
public final class AppContext {

    public static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }
}
