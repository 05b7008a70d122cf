package app.core;

/** Checks of the telephony lookups. */
public class TelephonyUtil {
    /** The reference itself; a null one throws (a RuntimeException, which the callers catch). */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
}
