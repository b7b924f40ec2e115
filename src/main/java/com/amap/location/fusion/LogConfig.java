package com.amap.location.fusion;

/**
 * 日志配置
 */
public final class LogConfig {

    // 默认开启调试日志
    public static final boolean DEBUG = true;

}
