package unnamed;

import android.util.Log;

/**
 * The switch for the app's error reports: while enabled (the default), reported and logged
 * throwables go to the log with their stack trace.
 */
public class FeatureSwitch {
    private static final String TAG = "FeatureSwitch";
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void reportError(Throwable e) {
        if (enabled) {
            Log.e(TAG, "error", e);
        }
    }

    public static void logError(Throwable e) {
        if (enabled) {
            Log.w(TAG, "error", e);
        }
    }

    public static void handleException(Throwable e) {
        reportError(e);
    }
}
