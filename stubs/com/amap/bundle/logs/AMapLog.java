package com.amap.bundle.logs;

import android.util.Log;

import java.io.File;

/**
 * Stand-in for the native AMap log stream and playback recorder: it makes the folders the native
 * side would write to; its module log lines go to android.util.Log.
 */
public final class AMapLog {
    private AMapLog() {
    }

    public static boolean initAmapStream(String streamDir, String playbackDir) {
        return mkdirs(streamDir) && mkdirs(playbackDir);
    }

    public static boolean initPlayback(String dir, int blobSize, int maxSize, int minutes, String config) {
        return mkdirs(dir);
    }

    public static void debug(String module, String tag, String msg) {
        Log.d(module + "." + tag, msg);
    }

    public static void info(String module, String tag, String msg) {
        Log.i(module + "." + tag, msg);
    }

    public static void warning(String module, String tag, String msg) {
        Log.w(module + "." + tag, msg);
    }

    public static void error(String module, String tag, String msg) {
        Log.e(module + "." + tag, msg);
    }

    private static boolean mkdirs(String dir) {
        File f = new File(dir);
        return f.isDirectory() || f.mkdirs();
    }
}
