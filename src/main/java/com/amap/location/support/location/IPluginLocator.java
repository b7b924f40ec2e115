package com.amap.location.support.location;

/**
 * A locator that a downloaded plugin brings.
 */
public interface IPluginLocator {
    void init();
}
