package com.amap.location.config;

import com.amap.location.fps.config.ProviderInfo;
import com.amap.location.offline2.OfflineConfig;

/**
 * The host's offline location settings, which LocationConfigHolder's defaults give way to.
 */
public interface LocationProvider extends OfflineConfig, ProviderInfo {
}
