package app.core;

/**
 * The main screen's state: which tab shows (0 search, 1 home, 2 live, 3 sport, 4 watchlist,
 * 5 history, 10 index), and whether Back is blocked while a tab (sport) is reloading.
 */
public class DeviceState {

    private static final DeviceState instance = new DeviceState();
    private volatile int currentTab = -1;
    private volatile boolean blocked;

    public static DeviceState getInstance() {
        return instance;
    }

    public void setCurrentTab(int tab) {
        currentTab = tab;
    }

    public int getState() {
        return currentTab;
    }

    public int getMode() {
        return currentTab;
    }

    public int getType() {
        return currentTab;
    }

    public void start() {
        blocked = true;
    }

    public void stop() {
        blocked = false;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
