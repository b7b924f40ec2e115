package unnamed;

import android.util.Log;

/**
 * The audio classes' log, on the Android log.
 */
public class AudioLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
