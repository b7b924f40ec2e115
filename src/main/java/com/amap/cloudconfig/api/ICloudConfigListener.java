package com.amap.cloudconfig.api;

/**
 * Told the new value of the module it listens to.
 */
public interface ICloudConfigListener {
    void onConfigChanged(String moduleId, String value);
}
