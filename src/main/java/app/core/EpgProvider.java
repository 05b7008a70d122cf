package app.core;

import android.app.Application;

/**
 * The programme guide of a channel for a day (yyyy-MM-dd), from the service's
 * /v3/api/programme/get: the JSON of the answer's data, or null when it can't be had. Blocks: call
 * it off the main thread.
 */
public class EpgProvider {
    private static final EpgProvider INSTANCE = new EpgProvider();

    public static EpgProvider getInstance() {
        return INSTANCE;
    }

    public String getEpg(Application application, String channelCode, String day) {
        try {
            String body = ServiceManager.getInstance().get("/v3/api/programme/get", false, "channelId", channelCode, "date", day);
            return StreamLoader.data(body);
        } catch (Exception e) {
            LiveLogger.warn("EpgProvider", "getEpg " + channelCode + " " + day, e);
            return null;
        }
    }
}
