// Stand-in for the engines' app life hook (native library): counts foreground entries.
package com.autonavi.jni.startup;

public class AppLifeCycle {
    public static volatile int foregroundCount;

    public static void onEnterForeground() {
        foregroundCount++;
    }
}
