/*
 * Keeps a single shared play session: reportPlayStart opens it, onPause and onResume sum the
 * paused time into the stall time, and reportPlayStop sends the totals and closes the session.
 * startTime doubles as the open mark; 0 means no session, so a stop without a start sends nothing.
 * Errors are sent at once under the name passed in, without touching the session. Every method
 * that reads or writes the session fields is synchronized on the one instance.
 */
package app.core;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of one play session (start, stalls, errors, stop), sent as analytics events:
 * play_start, play_error and, at the stop, play_stop with the played and the stalled seconds and
 * the position.
 */
public class PlayerStatsReporter {
    private static final PlayerStatsReporter INSTANCE = new PlayerStatsReporter();

    public interface PositionProvider {
        long getCurrentPosition();
    }

    private PositionProvider positionProvider;
    private String name;
    private boolean live;
    private long startTime;
    private long pauseTime;
    private long stalledMs;

    public static PlayerStatsReporter getInstance() {
        return INSTANCE;
    }

    public void setPositionProvider(PositionProvider provider) {
        positionProvider = provider;
    }

    public synchronized void reportPlayStart(String name, boolean live) {
        this.name = name;
        this.live = live;
        startTime = SystemClock.elapsedRealtime();
        pauseTime = 0;
        stalledMs = 0;
        Analytics.track("play_start", event());
    }

    public synchronized void onPause() {
        // Only the first pause of a stall is recorded, so repeated pauses do not move the start of
        // that stall.
        if (startTime > 0 && pauseTime == 0) pauseTime = SystemClock.elapsedRealtime();
    }

    public synchronized void onResume() {
        if (pauseTime > 0) {
            // A pause at 10,000 ms elapsed and a resume at 13,500 ms add 3,500 ms to the stall
            // time.
            stalledMs += SystemClock.elapsedRealtime() - pauseTime;
            pauseTime = 0;
        }
    }

    public synchronized void reportPlayError(int code, String message, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("content_name", name);
        params.put("code", code);
        params.put("message", message);
        Analytics.track("play_error", params);
    }

    public synchronized void reportPlayStop() {
        if (startTime == 0) return;
        // Closing any open pause first makes a stop during a stall count that stall.
        onResume();
        Map<String, Object> params = event();
        // Whole seconds by integer division: 95,400 ms gives 95.
        params.put("play_time", (SystemClock.elapsedRealtime() - startTime) / 1000);
        params.put("stall_time", stalledMs / 1000);
        params.put("position", positionProvider == null ? 0 : positionProvider.getCurrentPosition());
        Analytics.track("play_stop", params);
        // Clearing startTime turns a second stop into a no-op until the next start.
        startTime = 0;
    }

    private Map<String, Object> event() {
        Map<String, Object> params = new HashMap<>();
        params.put("content_name", name);
        params.put("live", live);
        return params;
    }
}
