package app.core;

/**
 * The app language as the reports and the home tab choice need it.
 */
public class AnalyticsInit {
    public static boolean isEnglish() {
        return "en".equals(LocaleManager.getLocale().getLanguage());
    }
}
