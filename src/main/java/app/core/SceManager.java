package app.core;

/**
 * Start-up of the SCE engine, an outside SDK that the launch screen starts with the device's
 * query parameters ("uuid=…&app_channel=…"). The SDK can't be had: this stand-in keeps the
 * parameters of the running start and does no engine work.
 */
public class SceManager {
    private static final SceManager instance = new SceManager();
    private volatile String params;

    public static SceManager getInstance() {
        return instance;
    }

    /** Starts the engine for these parameters; a start with the same ones again does nothing. */
    public synchronized void start(String params) {
        if (params.equals(this.params)) {
            return;
        }
        this.params = params;
        AppLogger.log("SceManager start " + params);
    }
}
