package unnamed;

import android.util.Log;

/**
 * The record state log: each entry is an event name and its detail.
 */
public class AudioRecordLog {
    private static final String TAG = "AudioRecord";

    public static void log(String event, String detail) {
        Log.d(TAG, event + ": " + detail);
    }

    public static void error(String event, String detail) {
        Log.e(TAG, event + ": " + detail);
    }
}
