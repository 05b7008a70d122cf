package app.core;

/**
 * State of the third-party SDK that decoded the original server's bodies. That SDK is not part of
 * this tree and never starts, so isInitialized() is false and responses pass as plain JSON.
 */
public class ThirdPartyInit {
    public static boolean isInitialized() {
        return false;
    }

    /** The app language (LocaleManager), for the Accept-Language header, e.g. "zh-CN". */
    public static String getLanguage() {
        return LocaleManager.getLocale().toLanguageTag();
    }
}
