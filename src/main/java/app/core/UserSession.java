/*
 * Holds one shared session object that answers the screens' questions about the user by passing
 * them on. Account, token, preference and upgrade questions go to AuthManager, VIP status to
 * AppState and SportVipManager, and build-channel switches to ChannelConfig. Most questions can be
 * asked under two names that return the same answer.
 */
package app.core;

/**
 * The signed-in user as the screens ask about it. The account itself is AuthManager's and the VIP
 * state AppState's; the user kinds with no field in the account are switches of the build channel.
 */
public class UserSession {

    /**
     * Created when the class loads, and all four accessors below return this same object.
     */
    public static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    public static UserSession instance() {
        return instance;
    }

    public static UserSession get() {
        return instance;
    }

    public static UserSession current() {
        return instance;
    }

    /**
     * Looked up once, when the instance is built, and then used for every account question.
     */
    private final AuthManager auth = AuthManager.getInstance();

    public boolean isLoggedIn() {
        return auth.isLogin();
    }

    public boolean isLogin() {
        return auth.isLogin();
    }

    public String getToken() {
        return auth.getToken();
    }

    public String getUserId() {
        return auth.getUserId();
    }

    /**
     * Read from AuthManager's preferences under "email", giving an empty string when nothing is
     * stored.
     */
    public String getEmail() {
        return auth.prefs().getString("email", "");
    }

    public String getEmailInformation() {
        return getEmail();
    }

    /**
     * Stored as an int and returned as its decimal text, so a stored 2 gives "2" and a missing
     * value gives "0".
     */
    public String getLogType() {
        return String.valueOf(auth.prefs().getInt("login_type", 0));
    }

    /** The account was created by this login. */
    public boolean isNewUser() {
        // Reads the "is_new" preference, which is false when it is absent.
        return auth.prefs().getBoolean("is_new", false);
    }

    public boolean isRegisterLogin() {
        return isNewUser();
    }

    /** An activation-code channel sends a login without VIP on to the code page. */
    public boolean shouldCheckVip() {
        // True exactly when AuthManager reports an offline channel.
        return auth.isOfflineChannel();
    }

    public boolean isVip() {
        return AppState.isVip();
    }

    public boolean isVipUser() {
        return isVip();
    }

    public boolean isSvip() {
        return SportVipManager.isSportVip();
    }

    public boolean isSuperVip() {
        return isSvip();
    }

    /**
     * Writes a static field on AuthManager, so the value is shared by everything that reads that
     * field, not just by this session.
     */
    public void setHasUpgrade(boolean hasUpgrade) {
        AuthManager.hasUpgrade = hasUpgrade;
    }

    public boolean hasUpgrade() {
        return auth.hasNewVersion();
    }

    public boolean isAutoBootEnabled() {
        return auth.isAutoStart();
    }

    public boolean isRestricted() {
        return auth.isRestricted();
    }

    /**
     * This reads the same restriction check as isRestricted(), so both always agree.
     */
    public boolean isLiveDisabled() {
        return auth.isRestricted();
    }

    public boolean isGuest() {
        return auth.isGuest();
    }

    /**
     * The live tab counts as home when AuthManager reports live mode.
     */
    public boolean isLiveHomeTab() {
        return auth.isLiveMode();
    }

    public boolean isMarsUser() {
        return ChannelConfig.isMars();
    }

    /**
     * Each switch below reads one named flag of the build channel and does nothing else.
     */
    public boolean isBetaUser() {
        return ChannelConfig.flag("BETA_USER");
    }

    public boolean isTrialUser() {
        return ChannelConfig.flag("TRIAL_USER");
    }

    public boolean isBadgeHidden() {
        return ChannelConfig.flag("HIDE_BADGE");
    }

    public boolean isDeviceBound() {
        return ChannelConfig.flag("DEVICE_BOUND");
    }

    public boolean isExchangeEnabled() {
        return ChannelConfig.flag("EXCHANGE");
    }

    public boolean isPartner() {
        return ChannelConfig.flag("PARTNER");
    }

    public boolean isAgent() {
        return ChannelConfig.flag("AGENT");
    }

    public boolean isInternalAccount() {
        return ChannelConfig.flag("INTERNAL_ACCOUNT");
    }

    public boolean isPhoneBound() {
        return ChannelConfig.flag("PHONE_BOUND");
    }

    public boolean isOnlyPassLogin() {
        return ChannelConfig.flag("PASSWORD_LOGIN_ONLY");
    }

    /** The channel's download QR image number (QR_IMAGE) picks the picture on the mobile guide. */
    private boolean usesQrImage(int number) {
        // Compares the channel's QR_IMAGE text with the decimal form of the number, as exact text.
        // For example, "3" makes only usesQrImage3 true, while "03" or " 3" match none.
        return ChannelConfig.value("QR_IMAGE").equals(String.valueOf(number));
    }

    /**
     * Each method fixes one number from 2 to 24. Because each one checks for different text, at
     * most one of them is true for a given channel value.
     */
    public boolean usesQrImage2() {
        return usesQrImage(2);
    }

    public boolean usesQrImage3() {
        return usesQrImage(3);
    }

    public boolean usesQrImage4() {
        return usesQrImage(4);
    }

    public boolean usesQrImage5() {
        return usesQrImage(5);
    }

    public boolean usesQrImage6() {
        return usesQrImage(6);
    }

    public boolean usesQrImage7() {
        return usesQrImage(7);
    }

    public boolean usesQrImage8() {
        return usesQrImage(8);
    }

    public boolean usesQrImage9() {
        return usesQrImage(9);
    }

    public boolean usesQrImage10() {
        return usesQrImage(10);
    }

    public boolean usesQrImage11() {
        return usesQrImage(11);
    }

    public boolean usesQrImage12() {
        return usesQrImage(12);
    }

    public boolean usesQrImage13() {
        return usesQrImage(13);
    }

    public boolean usesQrImage14() {
        return usesQrImage(14);
    }

    public boolean usesQrImage15() {
        return usesQrImage(15);
    }

    public boolean usesQrImage16() {
        return usesQrImage(16);
    }

    public boolean usesQrImage17() {
        return usesQrImage(17);
    }

    public boolean usesQrImage18() {
        return usesQrImage(18);
    }

    public boolean usesQrImage19() {
        return usesQrImage(19);
    }

    public boolean usesQrImage20() {
        return usesQrImage(20);
    }

    public boolean usesQrImage21() {
        return usesQrImage(21);
    }

    public boolean usesQrImage22() {
        return usesQrImage(22);
    }

    public boolean usesQrImage23() {
        return usesQrImage(23);
    }

    public boolean usesQrImage24() {
        return usesQrImage(24);
    }
}
