package unnamed;

/**
 * Session-wide flags of the app's start: the session id, debug and meta switches, the security
 * guard, and the splash and open-app page state.
 */
public final class ResponseUtils {
    private static boolean debug;
    private static String sessionId;
    private static boolean metaEnabled;
    private static Object securityGuard;
    private static boolean enabled = true;

    private ResponseUtils() {
    }

    public static synchronized void setDebug(boolean on) {
        debug = on;
    }

    public static synchronized void setSessionId(String id) {
        sessionId = id;
    }

    public static synchronized void setMetaEnabled(boolean on) {
        metaEnabled = on;
    }

    public static synchronized void setSecurityGuard(Object guard) {
        securityGuard = guard;
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static synchronized void setEnabled(boolean on) {
        enabled = on;
    }
}
