package unnamed;

/**
 * Whether the app's optional features run; their errors go to the error log.
 */
public final class FeatureSwitch {
    private static volatile boolean enabled = true;

    private FeatureSwitch() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void reportError(Throwable e) {
        ErrorReporter.report(e);
    }

    public static void logError(Throwable e) {
        ErrorReporter.report(e);
    }

    public static void handleException(Throwable e) {
        ErrorReporter.report(e);
    }
}
