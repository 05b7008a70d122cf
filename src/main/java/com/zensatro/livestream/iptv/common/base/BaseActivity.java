/*
 * Common base for activities. It wraps the base context through LocaleManager and ties lifecycle
 * callbacks to app-wide services. onCreate logs a page-router analytics event and registers with
 * the EventBus, onDestroy unregisters, and onResume and onPause report page enter and exit to
 * PageTracker. Subclasses that override these methods must call super to keep each pair balanced.
 */
package com.zensatro.livestream.iptv.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.core.AnalyticsTracker;
import app.core.EventBus;
import app.core.LocaleManager;
import app.core.PageTracker;

public class BaseActivity extends FragmentActivity {

    public String pageName = "";
    /**
     * Set to this in onCreate, so it is null before then.
     */
    public Context currentActivity;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.wrap(base));
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        AnalyticsTracker.logEvent("EVENT_PAGE_ROUTER", this.getLocalClassName());
        // Paired with unregister in onDestroy, so the activity stays registered for its whole
        // created lifetime.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called after super.onPause, and mirrored by pageEnter in onResume.
        PageTracker.pageExit(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.pageEnter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
