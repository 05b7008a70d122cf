/*
 * Runs the main TV screen: a left menu grid with four bottom layers (exit, VIP, sport VIP, login)
 * and a content frame that shows one tab fragment at a time. Menu clicks, remote keys, new
 * intents, login results and EventBus events all end in switchFragment. It remaps the requested
 * tab id by user type (guests get sport, limited users lose sport, live mode loses ids 10, 2 and
 * 3), hides every added fragment and shows or adds the target. Afterwards collapseMenu hands focus
 * to that fragment and setMenuExpanded hides the menu layers. The shared state is menuExpanded and
 * currentTabIndex. onCreate must run initViews before setupFragments, because the latter selects
 * the start tab through menuAdapter and leftMenuView.
 */
package com.zensatro.livestream.iptv.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.VerticalGridView;

import com.evvidor.newtv.liveplugin.HelperAgent;
import com.jx.global.upgrade.XUpdate;
import com.sport.streamflixtv.brave.retreat.R;
import com.zensatro.livestream.iptv.App;
import com.zensatro.livestream.iptv.common.base.BaseActivity;
import com.zensatro.livestream.iptv.common.event.BackEvent;
import com.zensatro.livestream.iptv.common.event.LoginStatusChangeEvent;
import com.zensatro.livestream.iptv.common.model.bean.AdChannelConfigBean;
import com.zensatro.livestream.iptv.common.model.pagedata.SetBean;
import com.zensatro.livestream.iptv.player.vod.VodActivity;
import com.zensatro.livestream.iptv.sport.home.SportHomeFragment;
import com.zensatro.livestream.iptv.user.exchange.JfManager;
import com.therouter.TheRouter;

import java.util.HashMap;
import java.util.Map;

import app.core.AdConfigManager;
import app.core.ActivityStatsReporter;
import app.core.AppLog;
import app.core.AppLogger;
import app.core.AppState;
import app.core.AuthManager;
import app.core.ApiRegistry;
import app.core.Analytics2;
import app.core.BaseFragment;
import kotlin.Unit;
import app.core.ChannelConfig;
import app.core.CurrentViewHolder;
import app.core.ContextCompatHelper;
import app.core.DeviceState;
import app.core.DimenHelper;
import app.core.ExitConfirmDialog;
import app.core.FocusListener;
import app.core.FragmentCallback;
import app.core.HomeDataCache;
import app.core.HomeLogoutReporter;
import app.core.HomePageFragment;
import app.core.HomePageLeftTabFragment;
import app.core.HomePopupDialog;
import app.core.ImageLoader;
import app.core.IndexHomeFragment;
import app.core.InstallTokenReporter;
import app.core.IntBackedBase;
import app.core.LeftMenuAdapter;
import app.core.LiveFragment;
import app.core.LogoutDialog;
import app.core.LoginTokenProvider;
import app.core.MainThreadExecutor;
import app.core.MemberPermissionBootstrap;
import app.core.MenuItemBinder;
import app.core.MenuKeyListener;
import app.core.PermissionRequester;
import app.core.PreferenceStore;
import app.core.RecordFragment;
import app.core.Resettable;
import app.core.SearchHomeFragment;
import app.core.SelectionListener;
import app.core.SportVipManager;
import app.core.StartupTask;
import app.core.StateListeners;
import app.core.StatusBarHeightHelper;
import app.core.StoragePermissionHelper;
import app.core.ToastUtil;
import app.core.ViewHolderBase;
import app.core.VipRenewalDialog;
import app.core.WatchlistFragment;
import org.greenrobot.eventbus.Subscribe;

// MainActivity 应用程序主容器Activity
// 负责导航管理、左侧菜单、Fragment切换和升级检查
public class MainActivity extends BaseActivity implements MenuItemBinder, FocusListener, MenuKeyListener, Resettable {
    public static final String TAG = "MainActivity";
    public static String KEY_FROM_NAME = "KEY_FROM";
    /**
     * Checked by hasPermissions and requested with request code 1 in requestStoragePermissions;
     * the grant result comes back in onRequestPermissionsResult.
     */
    public final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Tab id 1. The concrete class is fixed once in setupFragments from the live-mode flag, so a
     * later change of that flag does not swap it.
     */
    public IntBackedBase homeFragment;
    public IndexHomeFragment indexHomeFragment;
    public LiveFragment liveFragment;
    public WatchlistFragment watchlistFragment;
    public RecordFragment recordFragment;
    /**
     * The fragment switchFragment last showed; dispatchKeyEvent offers it keys first and
     * collapseMenu tells it that focus arrives from the left.
     */
    public IntBackedBase currentFragment;
    public LeftMenuAdapter menuAdapter;
    public final int defaultTabIndex = 1;
    /**
     * Starts at -1, so the first switchFragment call never takes the "already on this tab"
     * shortcut, whatever id it asks for.
     */
    public int currentTabIndex = -1;
    public TextView exitText;
    public ImageView exitIcon;
    public FrameLayout exitIconFrame;
    public View exitLayer;
    public TextView loginText, vipText, sportVipText;
    public ImageView loginIcon, vipIcon, sportVipIcon;
    public View loginLayer;
    public View vipLayer;
    public View sportVipLayer;
    public FrameLayout loginIconFrame;
    public FrameLayout vipIconFrame;
    public FrameLayout sportVipIconFrame;
    public RelativeLayout leftMenuBackground;
    public VerticalGridView leftMenuView;
    /**
     * Written only by setMenuExpanded; back handling uses it to choose between collapsing and
     * opening the menu, and onMenuItemClick uses it to decide whether a click first expands the
     * menu.
     */
    public boolean menuExpanded = false;
    public SportHomeFragment sportFragment;
    public SearchHomeFragment searchFragment;
    public LogoutDialog logoutDialog;
    public HomePopupDialog homePopupDialog; // 主页广告弹窗
    public VipRenewalDialog vipRenewalDialog; // VIP续费提示弹窗
    /**
     * True only when storage permissions were missing at start, so a grant in
     * onRequestPermissionsResult goes on to the storage helper only after an actual prompt.
     */
    public boolean permissionRequested = false;
    /**
     * Set in onResume once all checks pass, so the renewal check runs at most once per activity
     * instance.
     */
    public boolean vipReminderShown = false; // 标记是否已经展示过VIP提示

    /**
     * Builds every tab fragment except RecordFragment, which switchFragment creates on first use.
     * Each fragment gets a callback that sends it back to the menu, and then the start tab is
     * chosen and highlighted.
     */
    public final void setupFragments() {
        // 根据用户类型选择首页Fragment
        homeFragment = AuthManager.getInstance().isLiveMode() ? new HomePageLeftTabFragment() : new HomePageFragment();
        indexHomeFragment = new IndexHomeFragment();

        indexHomeFragment.setFragmentCallback(new FragmentCallback() {
            @Override
            public void onReturn() {
                // Leaving the index home reopens the menu on search (0) in live mode, because id
                // 10 is not offered there; otherwise it reopens on 10.
                int tabIndex = AuthManager.getInstance().isLiveMode() ? 0 : 10;
                MainActivity.this.showMenuAtTab(tabIndex);
            }
        });

        liveFragment = new LiveFragment();

        sportFragment = new SportHomeFragment();
        searchFragment = new SearchHomeFragment();
        watchlistFragment = new WatchlistFragment();

        // 设置搜索Fragment回调
        searchFragment.setFragmentCallback(new SelectionListener() {
            @Override
            public void onIndexChanged(int index) {
                if (index == 0) {
                    // Index 0 from search means "go home"; onReset reopens the menu with search
                    // highlighted.
                    MainActivity.this.selectHomeTab();
                }
            }

            @Override
            public void onReset() {
                MainActivity.this.showMenuAtTab(0);
            }
        });

        // 设置体育Fragment回调
        sportFragment.setFragmentCallback(new FragmentCallback() {
            @Override
            public void onReturn() {
                MainActivity.this.showMenuAtTab(3);
            }
        });

        // 设置收藏/自选Fragment回调
        watchlistFragment.setFragmentCallback(new FragmentCallback() {
            @Override
            public void onSelected(int index) {
                if (1 == index) {
                    // In live mode selectLiveTab falls through to search, so index 1 from the
                    // watchlist lands on search there.
                    MainActivity.this.selectLiveTab();
                } else if (index == 0) {
                    MainActivity.this.selectHomeTab();
                }
            }

            @Override
            public void onReturn() {
                MainActivity.this.showMenuAtTab(4);
            }
        });

        // 游客模式始终从体育开始
        if (AuthManager.getInstance().isGuest()) {
            switchFragment(3);
            int sportPosition = menuAdapter.positionOf(3);
            leftMenuView.setSelectedPosition(sportPosition);
            menuAdapter.setSelectedId(3);
            return;
        }

        // The saved tab is cleaned up as follows. 4 or 5 become 1, and a limited user's 3 becomes
        // 1. In live mode 10, 2 and 3 become 1. Outside live mode a logged-in user always starts
        // on 10, and a logged-out user's 10 or any value up to 0 becomes 1. Example: saved 0
        // outside live mode while logged out gives 1; the same saved 0 in live mode stays 0
        // (search).
        int startIndex = AuthManager.getInstance().getLastTabIndex();
        if (startIndex == 4 || startIndex == 5) startIndex = 1;
        if (isLimitedUser() && startIndex == 3) startIndex = 1;

        if (AuthManager.getInstance().isLiveMode()) {
            if (startIndex == 10 || startIndex == 2 || startIndex == 3) startIndex = 1;
        } else {
            if (AuthManager.getInstance().isLoggedIn()) {
                startIndex = 10;
            } else {
                if (startIndex == 10) startIndex = 1;
                if (startIndex <= 0) startIndex = 1;
            }
        }

        AppLog.i(TAG, "index=" + startIndex);
        // After the cleanup above, switchFragment's own remapping leaves startIndex unchanged, so
        // the grid highlight set next matches the fragment actually shown.
        switchFragment(startIndex);

        int menuPosition = menuAdapter.positionOf(startIndex);
        leftMenuView.setSelectedPosition(menuPosition);
        menuAdapter.setSelectedId(startIndex);
    }

    public final boolean isSportVipEnabled() {
        // Read fresh on every call, so visibility can differ between calls; reset() reapplies it
        // when the state listener fires.
        return SportVipManager.isAvailable();
    }

    public final boolean isLimitedUser() {
        // Restricted and Open2Vip users share one rule: sport (3) is always redirected to home (1)
        // for them.
        return AuthManager.getInstance().isRestricted() || AuthManager.getInstance().isOpen2Vip();
    }

    /**
     * Looks up the menu views and wires the adapter with this activity as item binder, focus
     * listener and key listener. It also sets the bottom layers' focus, click and key handlers and
     * sends the login analytics.
     */
    public final void initViews() {
        leftMenuBackground = findViewById(R.id.lef_menu_bg);
        leftMenuView = findViewById(R.id.left_menu);
        vipIcon = findViewById(R.id.iv_vip);
        menuAdapter = new LeftMenuAdapter(getBaseContext());
        menuAdapter.setLoggedIn(AuthManager.getInstance().isLoggedIn());
        menuAdapter.setItemBinder(this);
        menuAdapter.setFocusListener(this);
        menuAdapter.setKeyListener(this);
        leftMenuView.setVerticalSpacing(DimenHelper.getInstance().scale(24));
        // Posted so the scroll happens after the grid has been laid out.
        leftMenuView.post(() -> scrollToTop());

        // 初始化左侧菜单底部布局（登录、VIP、退出）
        exitLayer = findViewById(R.id.layer_menu_exit);
        exitText = findViewById(R.id.exit_txt);
        exitIcon = findViewById(R.id.exit_ic);
        exitIconFrame = findViewById(R.id.fl_exit_icon);
        loginLayer = findViewById(R.id.layer_menu_login);
        vipLayer = findViewById(R.id.layer_menu_vip);
        sportVipLayer = findViewById(R.id.layer_menu_sport_vip);
        loginText = findViewById(R.id.login_txt);
        vipText = findViewById(R.id.tv_vip);
        sportVipText = findViewById(R.id.tv_sport_vip);
        loginIcon = findViewById(R.id.login_ic);
        sportVipIcon = findViewById(R.id.iv_sport_vip);
        loginIconFrame = findViewById(R.id.fl_login_icon);
        vipIconFrame = findViewById(R.id.fl_vip_icon);
        sportVipIconFrame = findViewById(R.id.fl_sport_vip_icon);
        // All four bottom layers start hidden; only setMenuExpanded(true) makes them visible.
        exitLayer.setVisibility(View.GONE);
        loginLayer.setVisibility(View.GONE);
        vipLayer.setVisibility(View.GONE);
        sportVipLayer.setVisibility(View.GONE);

        // For guests the VIP layer is also made non-focusable so D-pad navigation cannot land on
        // it; setMenuExpanded keeps it that way.
        if (AuthManager.getInstance().isGuest()) {
            vipLayer.setVisibility(View.GONE);
            vipLayer.setFocusable(false);
        }

        exitLayer.setOnFocusChangeListener((view, hasFocus) -> MainActivity.this.updateExitFocus(view, hasFocus));
        exitLayer.setOnClickListener(view -> MainActivity.this.onExitClick(view));
        exitLayer.setFocusableInTouchMode(true);
        // Up from the exit layer is consumed and returns focus to the menu grid.
        exitLayer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    MainActivity.getLeftMenuView(MainActivity.this).requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Open2Vip users see a different label on the VIP entry.
        if (AuthManager.getInstance().isOpen2Vip()) {
            vipText.setText(getString(com.ralredor.player.R.string.open2_vip));
        }

        vipLayer.setOnFocusChangeListener((view, hasFocus) -> MainActivity.this.updateVipFocus(view, hasFocus));
        vipLayer.setOnClickListener(view -> MainActivity.this.onVipClick(view));
        vipLayer.setFocusableInTouchMode(true);

        // Sport VIP handlers are wired only when the feature is supported; otherwise the layer
        // keeps no listeners and stays as set above.
        if (SportVipManager.isSupported()) {
            sportVipLayer.setOnFocusChangeListener((view, hasFocus) -> MainActivity.this.updateSportVipFocus(view, hasFocus));
            sportVipLayer.setOnClickListener(view -> MainActivity.this.onSportVipClick(view));
            sportVipLayer.setFocusableInTouchMode(true);
            sportVipLayer.setOnKeyListener((view, keyCode, event) -> MainActivity.this.handleSportVipKey(view, keyCode, event));
            updateSportVipVisibility();
        }

        loginLayer.setOnFocusChangeListener((view, hasFocus) -> MainActivity.this.updateLoginFocus(view, hasFocus));
        loginLayer.setOnClickListener(view -> MainActivity.this.onLoginClick(view));
        loginLayer.setFocusableInTouchMode(true);

        // These key handlers form the vertical chain VIP, sport VIP, login, grid, with sport VIP
        // skipped when it is disabled.
        vipLayer.setOnKeyListener((view, keyCode, event) -> MainActivity.this.handleVipKey(view, keyCode, event));
        loginLayer.setOnKeyListener((view, keyCode, event) -> MainActivity.this.handleLoginKey(view, keyCode, event));

        // The adapter is attached after all listeners are set, so the first bind already reports
        // back to this activity.
        leftMenuView.setAdapter(menuAdapter);
        leftMenuView.scrollToPosition(0);

        // Both reports are guarded by preference flags and do nothing once they have completed.
        reportOldLoginIfNeeded();
        reportFirstInstallIfNeeded();

        Map<String, String> params = new HashMap<>();
        // The boolean is concatenated into "true" or "false"; this event is sent on every activity
        // creation.
        params.put("login_state", AuthManager.getInstance().isLoggedIn() + "");
        Analytics2.logEventMap("user_login", params);
    }

    /**
     * Disabled: the layer is made GONE and unfocusable. Enabled with the menu open: visible and
     * focusable. Enabled with the menu closed: nothing changes, because setMenuExpanded(false)
     * already keeps it INVISIBLE.
     */
    public final void updateSportVipVisibility() {
        // reset() can call this from a state listener; the null check covers any call made before
        // initViews has run.
        if (sportVipLayer == null) {
            return;
        }
        if (!isSportVipEnabled()) {
            sportVipLayer.setVisibility(View.GONE);
            sportVipLayer.setFocusable(false);
            return;
        }
        // 只在菜单展开时才显示体育会员布局
        if (menuExpanded) {
            sportVipLayer.setVisibility(View.VISIBLE);
            sportVipLayer.setFocusable(true);
            sportVipLayer.setFocusableInTouchMode(true);
        }
    }

    /**
     * Sends the existing-login report once per logged-in install. The flag is written only inside
     * the token callback, so each launch asks again until that callback has run.
     */
    public final void reportOldLoginIfNeeded() {
        boolean isLogin = AuthManager.getInstance().isLoggedIn();
        AppLogger.log("reportOldLogin - isLogin: " + isLogin);
        if (!isLogin) {
            return;
        }
        boolean isHasReportOldLogin = new PreferenceStore(this).getBoolean("isHasReportOldLogin");
        AppLogger.log("reportOldLogin - isHasReportOldLogin: " + isHasReportOldLogin);
        if (isHasReportOldLogin) {
            AppLogger.log(getString(com.ralredor.player.R.string.report_old_login_skipped));
            return;
        }
        AppLogger.log(getString(com.ralredor.player.R.string.report_old_login_start));
        LoginTokenProvider.INSTANCE.fetchToken(this::onOldLoginTokenReceived);
    }

    /**
     * Returns null as Kotlin Unit for the callback. It reports with type 6 and then stores the
     * flag that stops later attempts.
     */
    private Unit onOldLoginTokenReceived(String token) {
        AppLogger.log("reportOldLogin - getToken success");
        JfManager.Companion.report(6, token);
        new PreferenceStore(this).putBoolean("isHasReportOldLogin", true);
        return null;
    }

    /**
     * Sends the install report once. An empty channel code returns without setting the flag, so
     * the report is attempted again on the next launch.
     */
    public final void reportFirstInstallIfNeeded() {
        if (new PreferenceStore(this).getBoolean("first_install")) {
            return;
        }
        String channel = ChannelConfig.getChannelCode();
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        LoginTokenProvider.INSTANCE.fetchToken((token) -> onInstallTokenReceived(channel, token));
    }

    /**
     * Reports the channel with type 1, then marks first_install so reportFirstInstallIfNeeded
     * returns early from then on.
     */
    private Unit onInstallTokenReceived(String channel, String token) {
        InstallTokenReporter.INSTANCE.report(token, channel, 1);
        new PreferenceStore(this).putBoolean("first_install", true);
        return null;
    }

    // 退出按钮获取焦点效果
    private void updateExitFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            exitIconFrame.setBackgroundResource(R.drawable.item_focus_menu_bg);
            // Clears the icon background of the fourth child currently attached to the grid, if
            // there are more than three children. This counts attached child views, not adapter
            // positions.
            if (3 < leftMenuView.getChildCount() && leftMenuView.getChildAt(3) != null) {
                leftMenuView.getChildAt(3).findViewById(R.id.fl_icon).setBackgroundColor(getResources().getColor(com.ralredor.player.R.color.transparent));
            }
            exitIcon.setBackgroundResource(R.drawable.ic_exit_focus);
            exitText.setTextColor(currentActivity.getResources().getColor(com.ralredor.player.R.color.white));
        } else {
            exitIconFrame.setBackgroundResource(com.ralredor.player.R.color.transparent);
            exitIcon.setBackgroundResource(R.drawable.ic_exit);
            exitText.setTextColor(currentActivity.getResources().getColor(com.ralredor.player.R.color.white_50));
        }
    }

    /**
     * Logs the current tab and opens the exit confirmation; the tab itself is saved only when the
     * user confirms.
     */
    private void onExitClick(View view) {
        AppLog.i(TAG, "index+set" + currentTabIndex);
        showExitDialog();
    }

    // 登录图标获取焦点效果
    private void updateLoginFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            loginIconFrame.setBackgroundResource(R.drawable.item_focus_menu_bg);
            if (!TextUtils.isEmpty(AuthManager.getInstance().hasAvatar())) {
                String avatarUrl = AuthManager.getInstance().getAvatarUrl();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader.load(this, avatarUrl, loginIcon);
                } else {
                    ImageLoader.loadPlaceholder(this, getResources().getDrawable(R.drawable.ic_user_focus), loginIcon);
                }
            } else {
                loginIcon.setImageResource(R.drawable.ic_user_focus);
            }
            loginText.setTextColor(currentActivity.getResources().getColor(com.ralredor.player.R.color.white));
        } else {
            loginIconFrame.setBackgroundResource(com.ralredor.player.R.color.transparent);
            if (!TextUtils.isEmpty(AuthManager.getInstance().hasAvatar())) {
                String avatarUrl = AuthManager.getInstance().getAvatarUrl();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader.load(this, avatarUrl, loginIcon);
                } else {
                    ImageLoader.loadPlaceholder(this, getResources().getDrawable(R.drawable.ic_user), loginIcon);
                }
            } else {
                loginIcon.setImageResource(R.drawable.ic_user);
            }
            loginText.setTextColor(currentActivity.getResources().getColor(com.ralredor.player.R.color.white_50));
        }
    }

    /**
     * Opens the user center for a result with request code 54321, which onActivityResult handles.
     * The menu is collapsed right after navigation is started.
     */
    private void onLoginClick(View view) {
        Analytics2.logEvent("ev_click_tab", this.getString(com.ralredor.player.R.string.main_tab_login));
        TheRouter.build("user/center").navigation(this, 54321);
        collapseMenu();
    }

    // 购买获取焦点效果
    private void updateVipFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            vipIconFrame.setBackgroundResource(R.drawable.item_vip_focus_menu_bg);
            // The focused VIP text uses a fixed colour instead of the resource white used by the
            // other layers.
            vipText.setTextColor(Color.parseColor("#FFBD8D"));
            vipIcon.setImageResource(R.drawable.ic_vip_focus);
        } else {
            vipIconFrame.setBackgroundResource(com.ralredor.player.R.color.transparent);
            vipText.setTextColor(currentActivity.getResources().getColor(com.ralredor.player.R.color.white_50));
            vipIcon.setImageResource(R.drawable.ic_vip_normal);
        }
    }

    /**
     * Records the event with the left-menu source label and closes the menu; the center or enter
     * key in handleVipKey does the same.
     */
    private void onVipClick(View view) {
        AppState.instance.recordEvent("首页&左侧菜单");
        collapseMenu();
    }

    // 体育会员获取焦点效果
    private void updateSportVipFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            sportVipIconFrame.setBackgroundResource(R.drawable.item_focus_menu_bg);
            sportVipIcon.setImageResource(R.drawable.ic_sport_focus);
            sportVipText.setTextColor(currentActivity.getResources().getColor(com.ralredor.player.R.color.white));
        } else {
            sportVipIconFrame.setBackgroundResource(com.ralredor.player.R.color.transparent);
            sportVipIcon.setImageResource(R.drawable.ic_sport);
            sportVipText.setTextColor(currentActivity.getResources().getColor(com.ralredor.player.R.color.white_50));
        }
    }

    private void onSportVipClick(View view) {
        SportVipManager.openSportVip(this, "首页&左侧菜单体育会员", null, null);
        collapseMenu();
    }

    /**
     * Only ACTION_DOWN is handled; returning true stops the default focus search. Right closes the
     * menu. Up moves to VIP except for guests, where the key is still consumed so focus stays put.
     * Down moves to login, and center or enter opens sport VIP like a click.
     */
    private boolean handleSportVipKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            collapseMenu();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (!AuthManager.getInstance().isGuest()) {
                vipLayer.requestFocus();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            loginLayer.requestFocus();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            SportVipManager.openSportVip(this, "首页&左侧菜单体育会员", null, null);
            collapseMenu();
            return true;
        }
        return false;
    }

    /**
     * Up is consumed with no move, so focus cannot leave the top of the bottom chain that way.
     * Down goes to sport VIP when it is enabled, otherwise to login. Center or enter acts like a
     * click.
     */
    private boolean handleVipKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            collapseMenu();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (isSportVipEnabled()) {
                sportVipLayer.requestFocus();
            } else {
                loginLayer.requestFocus();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            AppState.instance.recordEvent("首页&左侧菜单");
            collapseMenu();
            return true;
        }
        return false;
    }

    /**
     * Up goes to sport VIP when enabled, otherwise to VIP, and down goes back to the menu grid.
     * This closes the loop login, grid, exit, grid.
     */
    private boolean handleLoginKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            collapseMenu();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (isSportVipEnabled()) {
                sportVipLayer.requestFocus();
            } else {
                vipLayer.requestFocus();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            leftMenuView.requestFocus();
            return true;
        }
        return false;
    }

    public final void checkUpgrade() {
        // Starts the update check against the "upgrade" endpoint key on every activity creation.
        XUpdate.newBuild(this, false).updateUrl("upgrade").update(false);
    }

    /**
     * Shows the home ad only when a config exists, its status is 1 and its TV picture is
     * non-empty. Otherwise it logs the reason and returns. Example: status 0 with a picture set is
     * logged and skipped.
     */
    public final void loadHomeAd() {
        AdChannelConfigBean adConfig = AdConfigManager.getAdConfig();
        
        // 检查广告配置是否有效
        if (adConfig == null || adConfig.getStatus() != 1 || TextUtils.isEmpty(adConfig.getTvWebPic())) {
            AppLogger.log("HomeAd: 广告配置无效，不展示, adConfig=" + (adConfig != null ? "status=" + adConfig.getStatus() + ", tvWebPic=" + adConfig.getTvWebPic() : "null"));
            return;
        }
        
        AppLogger.log("HomeAd: 准备展示主页广告, status=" + adConfig.getStatus() + ", tvWebPic=" + adConfig.getTvWebPic() + ", type=" + adConfig.getType());
        
        // 展示弹窗
        showHomePopupAd(adConfig);
    }

    /**
     * Works as a toggle. If the dialog is on screen it is dismissed and true is returned.
     * Otherwise the single cached instance is built once if needed, shown, and false is returned.
     * Both confirm and cancel close the menu afterwards.
     */
    public boolean showLogoutDialog() {
        if (logoutDialog != null && logoutDialog.isAdded()) {
            logoutDialog.dismissAllowingStateLoss();
            return true;
        }
        if (logoutDialog == null) {
            logoutDialog = LogoutDialog.newInstance();
            logoutDialog.setListener(new LogoutDialog.LogoutDialogListener() {
                @Override
                public void onConfirm() {
                    HomeLogoutReporter.getInstance().report(MainActivity.this.getString(com.ralredor.player.R.string.home_page), MainActivity.this.getString(com.ralredor.player.R.string.collection), MainActivity.this);
                    MainActivity.collapseMenuFor(MainActivity.this);
                }

                @Override
                public void cancel() {
                    MainActivity.collapseMenuFor(MainActivity.this);
                }
            });
        }
        logoutDialog.show(getSupportFragmentManager(), "LogoutDialog");
        return false;
    }

    /**
     * Dismisses and drops a dialog that is already showing, so a fresh one is built whose listener
     * captures this config. The config is then set and the show is posted 500 ms later.
     */
    public final void showHomePopupAd(final AdChannelConfigBean config) {
        // 如果已经有弹窗在显示，先关闭
        if (homePopupDialog != null && homePopupDialog.isAdded()) {
            homePopupDialog.dismissAllowingStateLoss();
            homePopupDialog = null;
        }
        
        if (homePopupDialog == null) {
            homePopupDialog = HomePopupDialog.newInstance();
            homePopupDialog.setListener(new HomePopupDialog.HomePopupDialogListener() {
                @Override
                public void onConfirm() {
                    if (config != null) {
                        // Type 1 opens the VOD page with the VOD id. Type 2 opens the live player,
                        // but only outside live mode, and routing exceptions are swallowed. Type 3
                        // records the member event. Any other type only logs.
                        if (config.getType() == 1) {
                            // 点播类型：跳转到点播页面
                            VodActivity.LAUNCHER.launch(MainActivity.this, config.getVodCid(), MainActivity.this.getString(com.ralredor.player.R.string.home_page), "");
                        } else if (config.getType() == 2) {
                            // 直播类型：跳转到直播页面
                            if (!AuthManager.getInstance().isLiveMode()) {
                                try {
                                    TheRouter.build("live/player")
                                            .withString("cid", String.valueOf(config.getLiveCid()))
                                            .withString("key_from", MainActivity.this.getString(com.ralredor.player.R.string.home_page))
                                            .navigation(MainActivity.this);
                                } catch (Exception e) {

                                }
                            }
                        } else if (config.getType() == 3) {
                            // 会员类型：打开会员页
                            AppState.instance.recordEvent("首页&左侧菜单");
                        }
                        AppLog.i(TAG, "HomePopupDialog confirmed, type: " + config.getType());
                    }
                }

                @Override
                public void onCancel() {
                    AppLog.i(TAG, "HomePopupDialog cancelled");
                }
            });
        }
        
        // 设置广告配置数据到弹窗
        homePopupDialog.setAdConfig(config);
        
        AppLogger.log("HomeAd: 设置广告数据到弹窗, status=" + (config != null ? config.getStatus() : "null") + ", tvWebPic=" + (config != null ? config.getTvWebPic() : "null") + ", type=" + (config != null ? config.getType() : "null"));
        
        // 延迟弹出广告弹窗
        MainThreadExecutor.getInstance().postDelayed(() -> {
            showHomePopup();
        }, 500L);
    }
    
    /**
     * The isAdded check keeps a second posted show from adding the same dialog twice.
     */
    private void showHomePopup() {
        // 如果弹窗已经准备好，显示它
        if (homePopupDialog != null && !homePopupDialog.isAdded()) {
            homePopupDialog.show(getSupportFragmentManager(), "HomePopupDialog");
            AppLogger.log("HomeAd: 主页广告弹窗已展示");
        }
    }

    /**
     * Needs a logged-in user who has accepted the privacy terms. Only 1 to 6 remaining days
     * trigger the prompt: 0 days and 7 or more days do nothing.
     */
    public final void checkVipRenewal() {
        if (!AuthManager.getInstance().isLoggedIn() || !AppState.instance.isPrivacyAccepted()) {
            return;
        }
        int remainingDays = getVipRemainingDays();
        if (remainingDays > 0 && remainingDays < 7) {
            AppLogger.log("MainActivity: VIP剩余天数=" + remainingDays + "，显示续费提示");
            showVipRenewal(remainingDays);
        }
    }

    /**
     * Any renewal dialog already on screen is dismissed and replaced by a new one for this day
     * count. The show is posted 500 ms later, like the home ad.
     */
    public final void showVipRenewal(int remainingDays) {
        if (vipRenewalDialog != null && vipRenewalDialog.isAdded()) {
            vipRenewalDialog.dismissAllowingStateLoss();
        }
        vipRenewalDialog = VipRenewalDialog.newInstance(remainingDays);
        vipRenewalDialog.setListener(new VipRenewalDialog.VipRenewalDialogListener() {
            @Override
            public void onConfirm() {
                AppState.instance.recordEvent("首页&左侧菜单");
            }

            @Override
            public void onCancel() {
            }
        });
        
        MainThreadExecutor.getInstance().postDelayed(() -> {
            showVipRenewalPopup();
        }, 500L);
    }

    private void showVipRenewalPopup() {
        if (vipRenewalDialog != null && !vipRenewalDialog.isAdded()) {
            vipRenewalDialog.show(getSupportFragmentManager(), "VipRenewalDialog");
            AppLogger.log("MainActivity: VIP续费提示弹窗已展示");
        }
    }

    /**
     * Divides the difference by 86,400 and rounds up. Example: expire minus start = 90,000 gives
     * 1.04, which becomes 2. A difference of 0 or less returns 0 without dividing.
     */
    public final int getVipRemainingDays() {
        long startTime = AppState.instance.getStartTime();
        long expireTime = AppState.instance.getExpireTime();
        long remaining = expireTime - startTime;
        if (remaining <= 0) {
            return 0;
        }
        return (int) Math.ceil((double) remaining / (24 * 60 * 60));
    }

    /**
     * Remaps the id first. Guests always go to 3. Limited users' 3 becomes 1. In live mode 10, 2
     * and 3 become 0. Example: a guest asking for 1 gets 3, and live mode asking for 2 gets 0.
     * Asking for the tab already shown only closes the menu.
     */
    public final void switchFragment(int index) {
        // 游客模式强制锁定到体育tab
        if (AuthManager.getInstance().isGuest()) {
            index = 3;
        } else if (isLimitedUser() && index == 3) {
            index = 1;
        }

        if (AuthManager.getInstance().isLiveMode() && (index == 10 || index == 2 || index == 3)) {
            index = 0;
        }

        if (currentTabIndex == index) {
            collapseMenu();
            return;
        }

        // currentTabIndex must be updated before setMenuExpanded(false), because that call copies
        // it into the adapter's selected id.
        currentTabIndex = index;
        DeviceState.getInstance().setCurrentTab(currentTabIndex);
        setMenuExpanded(false);
        updateMenuBackground();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        try {
            AppLog.d(TAG, "==do switchFragment===" + index);
            // Every added fragment is hidden first, so at most one tab fragment is visible after
            // the commit.
            if (homeFragment != null && homeFragment.isAdded()) {
                transaction.hide(homeFragment);
            }
            if (indexHomeFragment != null && indexHomeFragment.isAdded()) {
                transaction.hide(indexHomeFragment);
            }
            if (liveFragment != null && liveFragment.isAdded()) {
                transaction.hide(liveFragment);
            }
            if (sportFragment != null && sportFragment.isAdded()) {
                transaction.hide(sportFragment);
            }
            if (searchFragment != null && searchFragment.isAdded()) {
                transaction.hide(searchFragment);
            }
            if (watchlistFragment != null && watchlistFragment.isAdded()) {
                transaction.hide(watchlistFragment);
            }
            if (recordFragment != null && recordFragment.isAdded()) {
                transaction.hide(recordFragment);
            }

            // An id with no case here (for example 6) leaves currentFragment as it was, so the
            // previous fragment is simply shown again.
            switch (index) {
                case 0:
                    currentFragment = searchFragment;
                    break;
                case 1:
                    currentFragment = homeFragment;
                    break;
                case 2:
                    currentFragment = liveFragment;
                    break;
                case 3:
                    currentFragment = sportFragment;
                    break;
                case 4:
                    currentFragment = watchlistFragment;
                    break;
                case 5:
                    // Created once on first use; later visits reuse it and its callback.
                    if (recordFragment == null) {
                        recordFragment = new RecordFragment();
                        recordFragment.setFragmentCallback(new FragmentCallback() {
                            @Override
                            public void onSelected(int index) {
                                if (1 == index) {
                                    MainActivity.this.selectLiveTab();
                                } else if (index == 0) {
                                    MainActivity.this.selectHomeTab();
                                }
                            }

                            @Override
                            public void onReturn() {
                                MainActivity.this.showMenuAtTab(5);
                            }
                        });
                    }
                    currentFragment = recordFragment;
                    break;
                case 10:
                    currentFragment = indexHomeFragment;
                    break;
            }

            AppLog.d(TAG, "mCurrFragment===" + currentFragment);
            if (currentFragment != null) {
                if (currentFragment.isAdded()) {
                    transaction.show(currentFragment);
                } else {
                    // A fragment not yet added goes into the content frame, tagged with its class
                    // name.
                    transaction.add(R.id.fl_content, currentFragment, currentFragment.getClass().getName());
                }
            }

            // At once: the callers hand the focus to the new tab (collapseMenu) right after.
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            AppLog.e("fail switchFragment===" + Log.getStackTraceString(e));
        }
    }

    /**
     * A null or empty array counts as granted. Otherwise every permission must be granted, because
     * each result is ANDed into allGranted.
     */
    public final boolean hasPermissions(String[] permissions) {
        if (permissions != null && permissions.length != 0) {
            boolean allGranted = true;
            for (String permission : permissions) {
                allGranted &= ContextCompatHelper.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            }
            return allGranted;
        }
        return true;
    }

    /**
     * Static helpers that let the anonymous listeners reach activity members.
     */
    public static VerticalGridView getLeftMenuView(MainActivity mainActivity) {
        return mainActivity.leftMenuView;
    }

    public static void collapseMenuFor(MainActivity mainActivity) {
        mainActivity.collapseMenu();
    }

    public static String getTag() {
        return TAG;
    }

    public static void restoreLastTabFor(MainActivity mainActivity) {
        mainActivity.restoreLastTab();
    }

    /**
     * Search, voice assist, assist and, from API 28 on, mute count as menu keys; dispatchKeyEvent
     * sends them to toggleMenu.
     */
    public static boolean isMediaKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_SEARCH 
            || keyCode == KeyEvent.KEYCODE_VOICE_ASSIST 
            || keyCode == KeyEvent.KEYCODE_ASSIST
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && keyCode == KeyEvent.KEYCODE_MUTE);
    }

    /**
     * The same selection steps as an expanded click. It runs 350 ms after the menu was expanded,
     * which matches the length of the text animation.
     */
    private void selectSetBeanDeferred(SetBean setBean, ViewHolderBase.BaseViewHolder holder, Object item) {
        menuAdapter.setSelectedId(setBean.getId());
        switchFragment(setBean.getId());
        menuAdapter.bindSelection(holder, true, false, item, setBean.getId());
        collapseMenu();
        if (!TextUtils.isEmpty(setBean.getName())) {
            Analytics2.logEvent("ev_click_tab", setBean.getName());
        }
    }

    /**
     * Selects a grid position and moves focus into the grid; showMenuAtTab posts it so the grid is
     * laid out first.
     */
    private void focusMenuItem(int position) {
        leftMenuView.setSelectedPosition(position);
        leftMenuView.requestFocus();
    }

    /**
     * Only request code 54321 is handled, which is also reached through the login event. A guest
     * gets the menu's login state refreshed and is sent to sport. With no avatar the user goes
     * home. With an avatar the menu switches to logged-in and the activity opens search in live
     * mode or index home (10) otherwise, highlighting that entry after layout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppLog.i(TAG, "requestCode:" + requestCode + "resultCode:" + resultCode);
        if (requestCode == 54321) {
            if (AuthManager.getInstance().isGuest()) {
                menuAdapter.setLoggedIn(AuthManager.getInstance().isLoggedIn());
                menuAdapter.notifyDataSetChanged();
                selectSportTab();  // 游客始终跳转体育tab
                return;
            }
            if (TextUtils.isEmpty(AuthManager.getInstance().hasAvatar())) {
                selectHomeTab();
            } else {
                menuAdapter.setLoggedIn(true);
                menuAdapter.notifyDataSetChanged();
                int targetTab = AuthManager.getInstance().isLiveMode() ? 0 : 10;
                switchFragment(targetTab);
                MainActivity.this.leftMenuView.post(() -> selectTabAndScroll(targetTab));
                collapseMenu();
            }
        }
    }

    /**
     * Skips super and writes nothing into the bundle, so this activity stores no state for a later
     * recreation.
     */
    @Override
    @SuppressLint({"MissingSuperCall"})
    public void onSaveInstanceState(Bundle bundle) {}

    /**
     * setupFragments needs the views and adapter built by initViews. The permission request comes
     * before both, and the ad is skipped for Open2Vip users and guests.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setPageName(getString(com.ralredor.player.R.string.main_page_name));
        setContentView(R.layout.activity_main);
        requestStoragePermissions();
        initViews();
        setupFragments();
        ApiRegistry.loadDefaultImageConfig();
        if (SportVipManager.isSupported()) {
            MemberPermissionBootstrap.fetchOnLaunch(this);
            StateListeners.addListener(this);
        }
        checkUpgrade();
        StartupTask startupTask = TheRouter.get(StartupTask.class);
        if (startupTask != null) {
            startupTask.run();
        }
        
        // VIP 用户和游客不展示主页广告
        if (!AuthManager.getInstance().isOpen2Vip() && !AuthManager.getInstance().isGuest()) {
            loadHomeAd();
        }
    }

    /**
     * The state listener is removed before super runs; the home data cache is cleared and playback
     * is stopped afterwards.
     */
    @Override
    public void onDestroy() {
        StateListeners.removeListener(this);
        super.onDestroy();
        HomeDataCache.getInstance().clear();
        HelperAgent.stopPlay();
    }

    /**
     * Menu keys are consumed on both down and up but act only on down, so one press toggles once.
     * Any other action of those keys falls through. Next the current fragment may consume the key,
     * and only then the default dispatch runs.
     */
    @Override
    @SuppressLint({"RestrictedApi"})
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 首先检查搜索/语音助手等按键
        if (isMediaKey(event.getKeyCode())) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                toggleMenu();
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
        }
        
        // 然后让当前Fragment处理按键事件
        BaseFragment fragment = this.currentFragment;
        if (fragment != null && fragment.onHandleKeyEvent(event)) {
            return true;
        }
        
        return super.dispatchKeyEvent(event);
    }

    /**
     * Back is always consumed, so it never finishes the activity. A blocked device ignores it, and
     * an open menu closes. In live mode on home (1) the left-tab fragment first tries to focus its
     * first tab; if it cannot, search is selected and highlighted. In every other case the menu
     * opens on the current tab.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (DeviceState.getInstance().isBlocked()) {
                return true;
            }
            if (this.menuExpanded) {
                collapseMenu();
            } else {
                if (currentTabIndex == 1 && AuthManager.getInstance().isLiveMode()) {
                    if (homeFragment instanceof HomePageLeftTabFragment) {
                        HomePageLeftTabFragment leftTabFragment = (HomePageLeftTabFragment) homeFragment;
                        if (!leftTabFragment.focusFirstTab()) {
                            selectSearchTab();
                            MainActivity.this.leftMenuView.post(() -> highlightSearchTabOnBackKey());
                        }
                        return true;
                    }
                }
                showMenuAtTab(currentTabIndex);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Follows the same steps as the back key. The difference is that the event's play-button layer
     * is stored before the menu opens, so the holder keeps the view the user came from.
     */
    @Subscribe
    public void onMessage(BackEvent backEvent) {
        if (menuExpanded) {
            collapseMenu();
        } else {
            if (currentTabIndex == 1 && AuthManager.getInstance().isLiveMode()) {
                if (homeFragment instanceof HomePageLeftTabFragment) {
                    HomePageLeftTabFragment leftTabFragment = (HomePageLeftTabFragment) homeFragment;
                    if (!leftTabFragment.focusFirstTab()) {
                        selectSearchTab();
                        MainActivity.this.leftMenuView.post(() -> highlightSearchTabOnBackEvent());
                    }
                    return;
                }
            }
            View view = backEvent.getView();
            if (view != null) {
                CurrentViewHolder.INSTANCE.setView(view.findViewById(R.id.btnplay_layer));
            }
            showMenuAtTab(currentTabIndex);
        }
    }

    /** A login made through any entry (the login page posts it) does what the login entry's result does. */
    @Subscribe
    public void onMessage(LoginStatusChangeEvent event) {
        onActivityResult(54321, RESULT_OK, null);
    }

    /**
     * Reads main_fragment_index; -1 or a missing extra does nothing, and guests always go to
     * sport. In live mode 2 and 10 fall back to search. Ids other than 0, 1, 2 and 10 are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null) {
            int targetIndex = intent.getIntExtra("main_fragment_index", -1);
            if (targetIndex == -1) {
                return;
            }
            
            // 游客模式强制跳转到体育tab
            if (AuthManager.getInstance().isGuest()) {
                selectSportTab();
                return;
            }
            
            switch (targetIndex) {
                case 0:
                    selectSearchTab();
                    break;
                case 1:
                    selectHomeTab();
                    break;
                case 2:
                    if (AuthManager.getInstance().isLiveMode()) {
                        selectSearchTab();
                    } else {
                        selectLiveTab();
                    }
                    break;
                case 10:
                    if (AuthManager.getInstance().isLiveMode()) {
                        selectSearchTab();
                    } else {
                        switchFragment(10);
                        collapseMenu();
                        // The highlight is posted so the grid selection is set after the pending
                        // layout pass.
                        MainActivity.this.leftMenuView.post(() -> highlightIndexHomeTab());
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 from requestStoragePermissions is handled. An empty result array
        // leaves allGranted true. A full grant continues to the storage helper only if a prompt
        // was actually made, and a denial shows a toast.
        if (requestCode == 1) {
            boolean allGranted = true;
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                if (permissionRequested) {
                    StoragePermissionHelper.getInstance().request(this);
                }
            } else {
                ToastUtil.showToast(com.ralredor.player.R.string.permission_denied_toast);
            }
        }
    }

    /**
     * The checks that follow return early for Open2Vip users, guests and users who have not
     * accepted the privacy terms. In those cases the flag stays false, so a later resume checks
     * again once the conditions change.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        // 只在首次进入且未展示过VIP提示时检查
        if (vipReminderShown) {
            return;
        }
        
        // 检查是否已开通VIP
        if (AuthManager.getInstance().isOpen2Vip()) {
            return;
        }
        
        // 检查是否是游客
        if (AuthManager.getInstance().isGuest()) {
            return;
        }
        
        // 检查隐私条款是否已同意
        if (!AppState.instance.isPrivacyAccepted()) {
            return;
        }
        
        // 标记已展示
        vipReminderShown = true;
        checkVipRenewal();
    }

    @Override
    public boolean onSearchRequested() {
        // Handles the system search request the same way as the media keys.
        toggleMenu();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the app as ready once the main screen starts.
        App.ready = true;
        ActivityStatsReporter.reportStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityStatsReporter.reportStop(this);
    }

    /**
     * Uses the SetBean id when the item is one, otherwise the position. The selected flag is
     * passed as the third argument, and the second is always false for plain binds.
     */
    @Override
    public void onMenuItemBound(View view, ViewHolderBase.BaseViewHolder holder, Object item, int index, boolean isSelected) {
        int itemId = item instanceof SetBean ? ((SetBean) item).getId() : index;
        if (isSelected) {
            menuAdapter.bindSelection(holder, false, true, item, itemId);
        } else {
            menuAdapter.bindSelection(holder, false, false, item, itemId);
        }
    }

    /**
     * The adapter's own key codes are handled here. 2 closes the menu and 3 moves focus to exit,
     * yet both return false so the adapter continues its handling. 1 moves focus to login and is
     * the only code consumed.
     */
    @Override
    public boolean onMenuItemKey(View view, ViewHolderBase.BaseViewHolder holder, int keyCode) {
        if (keyCode == 2) {
            collapseMenu();
        }
        if (keyCode == 3) {
            exitLayer.requestFocus();
        }
        if (keyCode == 1) {
            loginLayer.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onMenuItemClick(View view, int index, ViewHolderBase.BaseViewHolder holder, Object item) {
        // The cast assumes every menu item is a SetBean.
        SetBean setBean = (SetBean) item;
        
        // 未登录时点击 id 为 4 的菜单项，弹出提示对话框
        if (!AuthManager.getInstance().isLoggedIn() && 4 == setBean.getId()) {
            showLogoutDialog();
            return;
        }
        
        // A click on a closed menu first expands it and applies the selection 350 ms later through
        // selectSetBeanDeferred.
        if (!menuExpanded) {
            setMenuExpanded(true);
            MainThreadExecutor.getInstance().postDelayed(() -> selectSetBeanDeferred(setBean, holder, item), 350L);
            return;
        }
        menuAdapter.setSelectedId(setBean.getId());
        switchFragment(setBean.getId());
        menuAdapter.bindSelection(holder, true, false, item, setBean.getId());
        collapseMenu();
        if (!TextUtils.isEmpty(setBean.getName())) {
            Analytics2.logEvent("ev_click_tab", setBean.getName());
        }
    }

    /**
     * When permissions are missing it prompts with request code 1 and defers the storage helper to
     * the result callback. Otherwise it calls the helper right away.
     */
    public final void requestStoragePermissions() {
        if (!hasPermissions(permissions)) {
            permissionRequested = true;
            AppLog.i(TAG, getString(com.ralredor.player.R.string.no_permission));
            PermissionRequester.request(this, permissions, 1);
            return;
        }
        StoragePermissionHelper.getInstance().request(this);
    }

    private void highlightSearchTabOnBackKey() {
        int menuPosition = menuAdapter.positionOf(0);
        leftMenuView.setSelectedPosition(menuPosition);
        menuAdapter.setSelectedId(0);
    }

    /**
     * Opening makes the bottom layers focusable and visible (VIP stays GONE for guests), slides
     * and fades their texts in, and raises the layers to the status-bar height as elevation.
     * Closing makes them non-focusable and INVISIBLE, which keeps their layout space, drops the
     * elevation to 60 dp and resets the grid selection to currentTabIndex. The adapter is told the
     * new state in both cases.
     */
    public final void setMenuExpanded(boolean expanded) {
        boolean isGuest = AuthManager.getInstance().isGuest();
        
        if (expanded) {
            exitLayer.setFocusable(true);
            exitLayer.setFocusableInTouchMode(true);
            leftMenuView.setFocusable(true);
            loginLayer.setFocusable(true);
            loginLayer.setFocusableInTouchMode(true);
            if (isSportVipEnabled()) {
                sportVipLayer.setFocusable(true);
                sportVipLayer.setFocusableInTouchMode(true);
            }
            exitLayer.setVisibility(View.VISIBLE);
            loginLayer.setVisibility(View.VISIBLE);
            if (isSportVipEnabled()) {
                sportVipLayer.setVisibility(View.VISIBLE);
            }
            
            // 游客模式下不显示开通按钮
            if (isGuest) {
                vipLayer.setVisibility(View.GONE);
                vipLayer.setFocusable(false);
            } else {
                vipLayer.setFocusable(true);
                vipLayer.setFocusableInTouchMode(true);
                vipLayer.setVisibility(View.VISIBLE);
            }
            
            // The texts slide in from one parent width to
            // the left (-1.0) to their place while fading from 0 to 1, both over 350 ms.
            Animation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            translateAnim.setDuration(350L);
            translateAnim.setInterpolator(AnimationUtils.loadInterpolator(currentActivity, android.R.anim.accelerate_decelerate_interpolator));
            Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
            alphaAnim.setDuration(350L);
            alphaAnim.setFillAfter(true);
            // One shared set starts on every text, so all labels animate together.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(translateAnim);
            animationSet.addAnimation(alphaAnim);
            
            exitText.startAnimation(animationSet);
            loginText.startAnimation(animationSet);
            if (!isGuest) {
                vipText.startAnimation(animationSet);
            }
            if (isSportVipEnabled()) {
                sportVipText.startAnimation(animationSet);
            }
            
            int statusBarHeight = StatusBarHeightHelper.getStatusBarHeight(this);
            leftMenuBackground.setBackgroundResource(R.drawable.bg_menu_expand);
            ViewCompat.setElevation(exitLayer, statusBarHeight);
            ViewCompat.setElevation(loginLayer, statusBarHeight);
            if (!isGuest) {
                ViewCompat.setElevation(vipLayer, statusBarHeight);
            }
            if (isSportVipEnabled()) {
                ViewCompat.setElevation(sportVipLayer, statusBarHeight);
            }
            ViewCompat.setElevation(leftMenuView, statusBarHeight);
            menuExpanded = true;
        } else {
            exitLayer.setFocusable(false);
            exitLayer.setFocusableInTouchMode(true);
            leftMenuView.setFocusable(false);
            exitLayer.setVisibility(View.INVISIBLE);
            loginLayer.setFocusable(false);
            loginLayer.setFocusableInTouchMode(true);
            if (isSportVipEnabled()) {
                sportVipLayer.setFocusable(false);
                sportVipLayer.setFocusableInTouchMode(true);
            }
            loginLayer.setVisibility(View.INVISIBLE);
            if (isSportVipEnabled()) {
                sportVipLayer.setVisibility(View.INVISIBLE);
            }
            
            // 游客模式下完全隐藏开通界面
            if (isGuest) {
                vipLayer.setVisibility(View.GONE);
                vipLayer.setFocusable(false);
            } else {
                vipLayer.setFocusable(false);
                vipLayer.setFocusableInTouchMode(true);
                vipLayer.setVisibility(View.INVISIBLE);
            }
            
            leftMenuBackground.setBackgroundResource(R.drawable.bg_menu_expand);
            ViewCompat.setElevation(exitLayer, DimenHelper.getInstance().dpToPx(60));
            ViewCompat.setElevation(loginLayer, DimenHelper.getInstance().dpToPx(60));
            if (!isGuest) {
                ViewCompat.setElevation(vipLayer, DimenHelper.getInstance().dpToPx(60));
            }
            if (isSportVipEnabled()) {
                ViewCompat.setElevation(sportVipLayer, DimenHelper.getInstance().dpToPx(60));
            }
            ViewCompat.setElevation(leftMenuView, DimenHelper.getInstance().dpToPx(60));
            menuExpanded = false;
            // A highlight moved while browsing the open menu snaps back to the tab actually shown.
            menuAdapter.setSelectedId(currentTabIndex);
        }
        menuAdapter.setExpanded(expanded);
    }

    /**
     * Applies the same id remapping as switchFragment before opening the menu. 7 focuses exit and
     * 444 focuses login; any other id focuses its grid position after layout. Because guests are
     * forced to 3 first, they never reach 7 or 444. In live mode on home the menu background,
     * hidden by updateMenuBackground, is shown again.
     */
    public void showMenuAtTab(int defaultIndex) {
        if (AuthManager.getInstance().isGuest()) {
            defaultIndex = 3;  // 游客始终从体育tab开始
        } else if (isLimitedUser() && defaultIndex == 3) {
            defaultIndex = 1;
        }
        if (AuthManager.getInstance().isLiveMode() && (defaultIndex == 10 || defaultIndex == 2 || defaultIndex == 3)) {
            defaultIndex = 0;
        }
        
        if (currentTabIndex == 1 && AuthManager.getInstance().isLiveMode()) {
            leftMenuBackground.setVisibility(View.VISIBLE);
        }
        
        setMenuExpanded(true);
        if (defaultIndex == 7) {
            exitLayer.requestFocus();
        } else if (defaultIndex == 444) {
            loginLayer.requestFocus();
        } else {
            final int position = menuAdapter.positionOf(defaultIndex);
            leftMenuView.post(() -> focusMenuItem(position));
        }
    }

    /**
     * The fragment is told that focus is coming from the left before the menu layers lose
     * focusability.
     */
    public final void collapseMenu() {
        BaseFragment fragment = currentFragment;
        if (fragment != null) {
            fragment.onFocusComing(View.FOCUS_LEFT);
        }
        setMenuExpanded(false);
    }

    /**
     * Confirming saves the current tab, shuts down the player helper, then finishes the activity
     * and exits the process 1 s later. Cancelling does nothing.
     */
    public final void showExitDialog() {
        ExitConfirmDialog exitDialog = ExitConfirmDialog.newInstance();
        exitDialog.setListener(new ExitConfirmDialog.ExitConfirmListener() {
            @Override
            public void onConfirm() {
                AppLog.i(MainActivity.getTag(), "用户确认退出");
                MainActivity.restoreLastTabFor(MainActivity.this);
                HelperAgent.shutDown();
                MainThreadExecutor.getInstance().postDelayed(() -> exitApp(), 1000L);
            }

            @Override
            public void onCancel() {
            }

            private void exitApp() {
                MainActivity.this.finish();
                System.exit(0);
            }
        });
        exitDialog.show(getSupportFragmentManager(), "ExitConfirmDialog");
    }

    /**
     * The menu background is hidden only on home (1) in live mode; every other tab keeps it
     * visible.
     */
    public final void updateMenuBackground() {
        if (AuthManager.getInstance().isLiveMode() && currentTabIndex == 1) {
            leftMenuBackground.setVisibility(View.GONE);
        } else {
            leftMenuBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the tab that setupFragments restores next launch. Guests always store 3. Search (0)
     * and 444 are never stored, so the earlier value stays. Live-mode 10, 2 and 3, and a limited
     * user's 3, are stored as 1.
     */
    public final void restoreLastTab() {
        if (AuthManager.getInstance().isGuest()) {
            AuthManager.getInstance().setLastTabIndex(3);
            return;
        }
        if (currentTabIndex == 0 || currentTabIndex == 444) {
            return;
        }
        int tabIndex = currentTabIndex;
        if ((AuthManager.getInstance().isLiveMode() && (tabIndex == 10 || tabIndex == 2 || tabIndex == 3)) || (isLimitedUser() && tabIndex == 3)) {
            tabIndex = 1;
        }
        AuthManager.getInstance().setLastTabIndex(tabIndex);
    }

    /**
     * Called from the state listener registered in onCreate; the visibility update is moved onto
     * the UI thread.
     */
    @Override
    public void reset() {
        runOnUiThread(() -> updateSportVipVisibility());
    }

    /**
     * Switches to search and highlights its grid entry after layout.
     */
    public void resetMenuToSearch() {
        selectSearchTab();
        MainActivity.this.leftMenuView.post(() -> highlightSearchTab());
    }

    /**
     * Highlights a grid entry without switching fragments; the caller has already switched.
     */
    private void selectTabAndScroll(int tabIndex) {
        int menuPosition = menuAdapter.positionOf(tabIndex);
        leftMenuView.setSelectedPosition(menuPosition);
        menuAdapter.setSelectedId(tabIndex);
    }

    private void scrollToTop() {
        leftMenuView.scrollToPosition(0);
    }

    /**
     * switchFragment closes the menu itself when search is already shown, so collapseMenu may run
     * twice; it only re-sends focus and closes again.
     */
    public void selectSearchTab() {
        switchFragment(0);
        collapseMenu();
    }

    private void highlightSportTab() {
        int sportPosition = menuAdapter.positionOf(3);
        leftMenuView.setSelectedPosition(sportPosition);
        menuAdapter.setSelectedId(3);
    }

    /**
     * Live mode has no live tab (2), so search is opened instead.
     */
    public void selectLiveTab() {
        if (AuthManager.getInstance().isLiveMode()) {
            selectSearchTab();
            return;
        }
        switchFragment(2);
        collapseMenu();
    }

    /**
     * Highlights search and then lets the search fragment refresh what it shows.
     */
    private void highlightSearchTabAndRefresh() {
        int menuPosition = menuAdapter.positionOf(0);
        leftMenuView.setSelectedPosition(menuPosition);
        menuAdapter.setSelectedId(0);
        if (searchFragment != null) {
            searchFragment.updateSearchVisibility();
        }
    }

    private void highlightSearchTab() {
        int menuPosition = menuAdapter.positionOf(0);
        leftMenuView.setSelectedPosition(menuPosition);
        menuAdapter.setSelectedId(0);
    }

    private void highlightIndexHomeTab() {
        int menuPosition = menuAdapter.positionOf(10);
        leftMenuView.setSelectedPosition(menuPosition);
        menuAdapter.setSelectedId(10);
    }

    private void highlightSearchTabOnBackEvent() {
        int menuPosition = menuAdapter.positionOf(0);
        leftMenuView.setSelectedPosition(menuPosition);
        menuAdapter.setSelectedId(0);
    }

    public void selectHomeTab() {
        switchFragment(1);
        collapseMenu();
    }

    /**
     * Guests go to sport; everyone else goes to search. Pending fragment transactions are executed
     * so the search fragment is attached before the posted highlight and refresh run. Without the
     * grid or adapter, only the refresh is done.
     */
    public final void toggleMenu() {
        if (AuthManager.getInstance().isGuest()) {
            selectSportTab();  // 游客始终跳转体育tab
            return;
        }
        selectSearchTab();
        getSupportFragmentManager().executePendingTransactions();
        if (leftMenuView != null && menuAdapter != null) {
            leftMenuView.post(() -> highlightSearchTabAndRefresh());
        } else if (searchFragment != null) {
            searchFragment.updateSearchVisibility();
        }
    }

    /**
     * Switches to sport, closes the menu and posts the grid highlight for id 3.
     */
    public void selectSportTab() {
        switchFragment(3);
        collapseMenu();
        if (leftMenuView != null && menuAdapter != null) {
            leftMenuView.post(() -> highlightSportTab());
        }
    }
}
