// Stand-in for the TBT engine's log error monitor (native library): keeps the running params.
package com.autonavi.jni.eyrie.amap.tbt;

public class LogErrorMonitor {
    private static final LogErrorMonitor INSTANCE = new LogErrorMonitor();
    public volatile int[] params = new int[4];

    public static LogErrorMonitor getInstance() {
        return INSTANCE;
    }

    public void setLogErrorRunningParam(int debug, int a, int b, int c) {
        params = new int[]{debug, a, b, c};
    }
}
