package app.core;

/**
 * Start state of the live plugin's playback engine, started by HelperAgent.startUp. While it runs,
 * playback counts as started at the first rendered frame (info 3) rather than at prepare.
 */
public class Bootstrapper {
    private static final Bootstrapper INSTANCE = new Bootstrapper();

    private volatile boolean playing;

    public static Bootstrapper getInstance() {
        return INSTANCE;
    }

    public void start() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }
}
