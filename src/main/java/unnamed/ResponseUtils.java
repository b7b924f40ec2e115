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
    private static boolean openAppPageShowing;
    private static boolean splashPending;
    private static boolean leftHomePage;

    private ResponseUtils() {
    }

    /** A response body as UTF-8 text; "" for none. */
    public static String bodyToString(byte[] body) {
        return body == null ? "" : new String(body, java.nio.charset.StandardCharsets.UTF_8);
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

    public static synchronized void setOpenAppPageShowing(boolean on) {
        openAppPageShowing = on;
    }

    /**
     * A splash is configured when this start shows an open-app page.
     */
    public static synchronized boolean isSplashConfigured() {
        return openAppPageShowing;
    }

    public static synchronized boolean isSplashPending() {
        return splashPending;
    }

    public static synchronized void setSplashPending(boolean on) {
        splashPending = on;
    }

    public static synchronized void setLeftHomePage(boolean on) {
        leftHomePage = on;
    }

    public static synchronized boolean hasLeftHomePage() {
        return leftHomePage;
    }
}
