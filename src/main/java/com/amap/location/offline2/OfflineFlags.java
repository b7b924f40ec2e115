package com.amap.location.offline2;

/**
 * 离线模块功能开关
 */
public final class OfflineFlags {

    /**
     * 离线调试日志开关
     */
    public static final boolean debugEnabled = true;
}
