package com.amap.bundle.logs;

import java.io.File;

/**
 * Stand-in for the native AMap log stream and playback recorder: it makes the folders the native
 * side would write to and records nothing else.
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

    private static boolean mkdirs(String dir) {
        File f = new File(dir);
        return f.isDirectory() || f.mkdirs();
    }
}
