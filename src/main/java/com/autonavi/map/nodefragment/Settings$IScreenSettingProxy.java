/*
 * Proxy that reports whether the screen should be kept on.
 */
package com.autonavi.map.nodefragment;

/**
 * ClassName: Settings$IScreenSettingProxy
 */
public interface Settings$IScreenSettingProxy {
    boolean isKeepScreenOn();
}
