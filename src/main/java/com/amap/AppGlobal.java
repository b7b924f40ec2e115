package com.amap;

import com.amap.location.support.app.MessageCenter;

/**
 * Facts about the running process.
 */
public final class AppGlobal {
    private static final ProcessInfo PROCESS_INFO = new ProcessInfo();

    private AppGlobal() {
    }

    public static ProcessInfo getProcessInfo() {
        PROCESS_INFO.isMainProcess = MessageCenter.isMainProcess();
        return PROCESS_INFO;
    }

    public static class ProcessInfo {
        public boolean isMainProcess;
    }
}
