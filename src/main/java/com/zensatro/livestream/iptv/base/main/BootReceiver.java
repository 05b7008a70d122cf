/*
 * Restarts the app after a device boot when auto-start is enabled. onReceive checks AuthManager's
 * auto-start setting and isBootEvent. It then calls startBootService, which starts BootService, or
 * calls relaunchApp directly on one device model or when starting the service throws. BootService
 * also ends in relaunchApp. relaunchApp does nothing while the app is in the foreground;
 * otherwise, five seconds later, it opens the login screen or the package's launch intent.
 */
package com.zensatro.livestream.iptv.base.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import app.core.AuthManager;
import app.core.Logger;
import app.core.NetworkUtils;

public class BootReceiver extends BroadcastReceiver {

    /**
     * Opens the login activity by class name. FLAG_ACTIVITY_NEW_TASK is needed because a receiver
     * context has no task of its own. The extra tags the launch as coming from this boot path, and
     * failures are logged instead of thrown.
     */
    public static void startLoginActivity(Context context){
        try {
            Intent intent = new Intent();
            intent.setClassName(context, "com.zensatro.livestream.iptv.user.login.LoginActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("loginfrom", "启动");
            context.startActivity(intent);
        }catch (Exception e){
            Logger.logException(e);
            e.printStackTrace();
        }
    }
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The login screen is chosen only when login is required and the user is not logged in. If the
     * package has no launch intent, nothing is scheduled.
     */
    public static void relaunchApp(final Context context, String reason) {
        if (AuthManager.isInForeground()) {
            return;
        }
        try {
            if (AuthManager.getInstance().isLoginRequired()&& !AuthManager.getInstance().isLoggedIn()){
                // The 5000 ms delay runs on a Handler bound to the calling thread's looper.
                new Handler().postDelayed(() -> startLoginActivity(context), 5000);
            }else {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
                        context.getPackageName());
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    new Handler().postDelayed(() -> startActivitySafely(context, launchIntent), 5000);
                }
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }

    }

    public boolean isBootEvent(String intentAction) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intentAction)) {
            return true;
        }
        // Any other action also counts as a boot event while uptime is between 20 and 90 seconds
        // inclusive. For example, 45,000 ms gives true and 95,000 ms gives false.
        return SystemClock.uptimeMillis() <= 90 * 1000 && SystemClock.uptimeMillis() >= 20 * 1000;
    }

    public final void startBootService(Context context) {
        // On this exact model and brand pair, no service is started; the app is relaunched only if
        // the network is connected.
        if (Build.MODEL.equals("AOSP on p332") && Build.BRAND.equals("Android")) {
            // 谷歌TV，没有service, 所以直接在BootReceiver中处理
            if (NetworkUtils.isConnected(context)) {
                relaunchApp(context, "no service");
            }
            return;
        }

        try {
            Intent bootIntent = new Intent();
            bootIntent.setClass(context, BootService.class);
            context.startService(bootIntent);
        } catch (Throwable t) {
            // If startService throws for any reason, the receiver falls back to relaunching
            // directly.
            relaunchApp(context, "service fail");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (AuthManager.getInstance().isAutoStartEnabled() && isBootEvent(intent.getAction())) {
                startBootService(context);
            }
        } catch (Throwable ignored) {
        }
    }
}
