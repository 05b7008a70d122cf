package app.core;

/**
 * Tells the user's self-built channels (imported sources) from the service's own: the service
 * numbers self-built channels from 900001 on.
 */
public class SelfBuildChecker {
    public static final long FIRST_SELF_BUILD_ID = 900001L;

    public static boolean isSelfBuild(String channelId) {
        try {
            return channelId != null && Long.parseLong(channelId.trim()) >= FIRST_SELF_BUILD_ID;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
