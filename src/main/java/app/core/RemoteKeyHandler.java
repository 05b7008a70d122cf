package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.zensatro.livestream.iptv.activity.LiveActivity;
import com.zensatro.livestream.iptv.live.LivePlayControlView;

/**
 * The remote's keys on the full-screen live page: up and down zap to the previous and the next
 * channel, OK opens the channel list, left the programme guide (time-shift), right the settings
 * menu, Menu the picture settings. While the settings menu is open its own keys go to it; behind
 * the paywall there is nothing to zap.
 */
public class RemoteKeyHandler {
    private final LiveActivity activity;
    private final LivePlayControlView controlView;
    private int handledKey = KeyEvent.KEYCODE_UNKNOWN;

    public RemoteKeyHandler(LiveActivity activity, LivePlayControlView controlView) {
        this.activity = activity;
        this.controlView = controlView;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        handledKey = KeyEvent.KEYCODE_UNKNOWN;
        if (activity.isSettingShowing()) {
            return false;
        }
        boolean paywall = activity.noVipView.getVisibility() == View.VISIBLE;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                if (!paywall) LivePresenter.getInstance().playPreviousChannel();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                if (!paywall) LivePresenter.getInstance().playNextChannel();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                activity.showChannelDialog();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!paywall) activity.showTimeShiftDialog();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                activity.onRightKeyMenu();
                break;
            case KeyEvent.KEYCODE_MENU:
                if (!paywall) activity.showSettingsDialog();
                break;
            default:
                return false;
        }
        handledKey = keyCode;
        return true;
    }

    /** The release of a key handled on its press is handled too. */
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == handledKey) {
            handledKey = KeyEvent.KEYCODE_UNKNOWN;
            controlView.resetHideTimer();
            return true;
        }
        return false;
    }
}
