/*
 * Answers account questions from the "account" preferences file, which is opened again through
 * AppContext on each call, so AppContext.init must run before any account method. Writes use
 * apply: they reach memory at once and disk later. Channel switches are read from ChannelConfig on
 * each call. VIP state is decided by AppState, which compares the stored expiry with the
 * server-adjusted clock.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The account and the modes of this build. The account (token, user id, profile, VIP expiry in
 * seconds) and the user's settings live in the "account" preferences; the modes are switches of
 * the build channel (ChannelConfig).
 */
public class AuthManager {

    /**
     * Created eagerly. The instance has no fields of its own, so each instance method reads the
     * preferences again.
     */
    public static final AuthManager instance = new AuthManager();
    /** Set when the upgrade check finds a newer version; kept for this process only. */
    static boolean hasUpgrade;

    public static AuthManager getInstance() {
        return instance;
    }

    public static AuthManager instance() {
        return instance;
    }

    public static boolean isInForeground() {
        return AppVisibility.isVisible();
    }

    public static String getAppId() {
        return ChannelConfig.value("APP_ID");
    }

    SharedPreferences prefs() {
        // Android caches a SharedPreferences object per file name, so opening by name on each call
        // is cheap after the first time. Being package-private, it also lets AppState write
        // profile keys here.
        return AppContext.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return AppContext.getContext();
    }

    public String getToken() {
        // The empty default stands for no token, which isLogin treats as logged out.
        return prefs().getString("token", "");
    }

    public void setToken(String token) {
        prefs().edit().putString("token", token).apply();
    }

    public String getUserId() {
        return prefs().getString("user_id", "");
    }

    public void setUserId(String userId) {
        prefs().edit().putString("user_id", userId).apply();
    }

    public long getExpireTime() {
        return prefs().getLong("expire_time", 0);
    }

    public void setExpireTime(long expireTime) {
        prefs().edit().putLong("expire_time", expireTime).apply();
    }

    public boolean isLogin() {
        // Login rests only on a non-empty token. The profile keys are not checked, so a token
        // without a user id still counts as logged in.
        return !TextUtils.isEmpty(getToken());
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public boolean isVip() {
        return AppState.isVip();
    }

    /** A VIP that was opened once and has run out. */
    public boolean isVipExpired() {
        // Example: stored expiry 100 at server time 200 makes hasOpenedVip true and isVip false,
        // so the VIP counts as expired. A user whose expiry is 0 is never expired.
        return hasOpenedVip() && !isVip();
    }

    public boolean hasOpenedVip() {
        // Any positive expiry, even one long past, means a VIP was held once. AppState.setUserInfo
        // writes this key from the fetched user.
        return getExpireTime() > 0;
    }

    /** A channel of limited users (no sport tab, no home ad or renewal reminder, the VIP entry says renew). */
    public boolean isOpen2Vip() {
        return ChannelConfig.flag("OPEN2_VIP");
    }

    /** Members of an activation-code channel get their VIP through a code. */
    public boolean isMember() {
        // Reads the same OFFLINE switch as isActivationChannel and isOfflineChannel.
        return isOfflineChannel();
    }

    public boolean isActivationChannel() {
        return isOfflineChannel();
    }

    public boolean isActivated() {
        // AppState.onExchangeSuccess sets this to true.
        return prefs().getBoolean("activated", false);
    }

    public String nickname() {
        return prefs().getString("name", "");
    }

    public String getNickname() {
        return nickname();
    }

    public String getNickName() {
        return nickname();
    }

    public String getUserName() {
        return nickname();
    }

    public String getAvatar() {
        return prefs().getString("avatar", "");
    }

    public String getAvatarUrl() {
        return getAvatar();
    }

    public String hasAvatar() {
        return getAvatar();
    }

    public String getChannel() {
        return ChannelConfig.getChannel();
    }

    public String getPkgName() {
        return getContext().getPackageName();
    }

    public String getYxId() {
        return ChannelConfig.value("YX_ID");
    }

    public void setMalaysia(boolean malaysia) {
        prefs().edit().putBoolean("malaysia", malaysia).apply();
    }

    public boolean isAutoStart() {
        return prefs().getBoolean("auto_start", false);
    }

    public boolean isAutoStartEnabled() {
        return isAutoStart();
    }

    public void setAutoStart(boolean autoStart) {
        prefs().edit().putBoolean("auto_start", autoStart).apply();
    }

    public int getLastTabIndex() {
        // Returns tab 1 until a tab index has been stored.
        return prefs().getInt("last_tab", 1);
    }

    public void setLastTabIndex(int index) {
        prefs().edit().putInt("last_tab", index).apply();
    }

    public boolean hasNewVersion() {
        // Reads the static flag, which starts false in each new process.
        return hasUpgrade;
    }

    public boolean isLiveMode() {
        return ChannelConfig.flag("LIVE_MODE");
    }

    public boolean isGuest() {
        return ChannelConfig.flag("GUEST");
    }

    /** A channel without live TV. */
    public boolean isRestricted() {
        return ChannelConfig.flag("LIVE_RESTRICTED");
    }

    public boolean isLiveRestricted() {
        return isRestricted();
    }

    public boolean isOfflineChannel() {
        return ChannelConfig.flag("OFFLINE");
    }

    public boolean isSwooshChannel() {
        return ChannelConfig.flag("SWOOSH");
    }

    public boolean isVendorDevice() {
        return ChannelConfig.flag("VENDOR_DEVICE");
    }

    public boolean isSportOnly() {
        return ChannelConfig.flag("SPORT_ONLY");
    }

    public boolean isFilmVipMode() {
        return ChannelConfig.flag("FILM_VIP_MODE");
    }

    public boolean isLoginRequired() {
        return ChannelConfig.flag("LOGIN_REQUIRED");
    }

    public boolean isSerialNumberEnabled() {
        return ChannelConfig.flag("SERIAL_NUMBER");
    }

    public boolean useCustomSecondName() {
        return ChannelConfig.flag("CUSTOM_SECOND_NAME");
    }

    public boolean shouldSelectFirstItem() {
        return ChannelConfig.flag("SELECT_FIRST_ITEM");
    }

    public boolean isVoiceRestricted() {
        return ChannelConfig.flag("VOICE_RESTRICTED");
    }

    public boolean isAdFree() {
        return ChannelConfig.flag("AD_FREE");
    }
}
