/*
 * Service that BootReceiver starts after boot. Each start command logs the connection state, the
 * launched flag and the foreground state, then hands off to BootReceiver.relaunchApp when the
 * network is connected and the app is not in the foreground. START_NOT_STICKY means the system
 * does not recreate it after killing it.
 */
package com.zensatro.livestream.iptv.base.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AuthManager;
import app.core.Logger;
import app.core.NetworkUtils;

public class BootService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean isConnected = NetworkUtils.isConnected(getApplicationContext());
        boolean isLaunched = BootService.launched.get();
        boolean isInForeground = AuthManager.isInForeground();
        Logger.infoWithTag("DSJHW_BOOT", "onStartCommand, isConnected: " + isConnected + ", isLaunched: " + isLaunched + ", sIsInForeground: " + isInForeground);
        // relaunchApp checks the foreground state again itself, so this check only avoids a
        // needless call.
        if (isConnected && !isInForeground) {
            BootReceiver.relaunchApp(getApplicationContext(), "time out");
        }
        return Service.START_NOT_STICKY;
    }

    public static AtomicBoolean launched = new AtomicBoolean(false);
}
