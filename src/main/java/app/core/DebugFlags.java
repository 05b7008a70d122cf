/*
 * Holds a global mutable debug switch, read through isEnabled; defaults false.
 */
package app.core;

@Deprecated
public class DebugFlags {

    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
