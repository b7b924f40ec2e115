package com.amap.bundle.cloudconfig;

import com.amap.cloudconfig.api.ICloudConfigService;

/**
 * The cloud-config service that the SDK assembly sets up in AppInterfaces.
 */
public final class CloudConfigServiceWrapper {
    private CloudConfigServiceWrapper() {
    }

    public static ICloudConfigService getInstance() {
        return CloudConfigServiceImpl.getInstance();
    }
}
