package app.core;

/** String checks of the live pages and the live plugin. */
public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
