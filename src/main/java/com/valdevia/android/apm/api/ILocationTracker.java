package com.valdevia.android.apm.api;

/**
 * 定位安全检测：检查当前位置是否来自模拟
 */
public interface ILocationTracker {
    void startDetectMockLocation(String orderId);
}
