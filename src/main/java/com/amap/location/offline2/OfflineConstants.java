/*
 * DEBUG_MODE copies OfflineFlags.debugEnabled when the class loads; the other fields are mutable
 * statics holding a test-mode switch and test endpoint strings.
 */
package com.amap.location.offline2;

/**
 * 离线模块常量定义
 */
public class OfflineConstants {

    // ==================== 调试配置 ====================

    /**
     * 调试模式开关
     */
    public static final boolean DEBUG_MODE = OfflineFlags.debugEnabled;

    /** 强制使用测试模式 */
    public static boolean FORCE_TEST_MODE;

    // ==================== 服务配置 ====================

    // 测试环境
    public static String TEST_URL = "https://pre-service.example/LoadOfflineData/repeatData?&sourcefrom=loadrunner_test";
    public static String TEST_ENDPOINT = "service.example/LoadOfflineData/repeatData";

}
