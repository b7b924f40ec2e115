package unnamed;

import android.util.Log;

/**
 * The app's error log: caught exceptions and error lines go to the Android log under its tag.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(Throwable e) {
        Log.e(TAG, "caught", e);
    }

    public static void reportException(Throwable e) {
        report(e);
    }

    public static void reportError(Throwable e) {
        report(e);
    }

    public static void logException(Throwable e) {
        report(e);
    }

    public static void debug(String key, String value) {
        Log.d(TAG, key + ": " + value);
    }

    public static void error(String key, String value) {
        Log.e(TAG, key + ": " + value);
    }
}
