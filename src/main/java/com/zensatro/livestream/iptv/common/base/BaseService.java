/*
 * Base service that wraps its context through LocaleManager before attaching, as BaseActivity
 * does. It does not support binding, because onBind returns null.
 */
package com.zensatro.livestream.iptv.common.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.core.LocaleManager;

public class BaseService extends Service {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.wrap(base));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
