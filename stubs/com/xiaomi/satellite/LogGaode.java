package com.xiaomi.satellite;

import android.util.Log;

/** Stand-in for the Xiaomi satellite SDK's log: its lines go to the Android log. */
public final class LogGaode {
    private LogGaode() {
    }

    public static void writeLogToFile(String line) {
        Log.i("LogGaode", line);
    }
}
