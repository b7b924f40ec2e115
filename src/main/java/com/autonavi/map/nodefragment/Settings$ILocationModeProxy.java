/*
 * Proxy with one method, design, which accepts a mode typed as Object.
 */
package com.autonavi.map.nodefragment;

/**
 * ClassName: Settings$ILocationModeProxy
 */
public interface Settings$ILocationModeProxy {
    void design(Object mode);
}
