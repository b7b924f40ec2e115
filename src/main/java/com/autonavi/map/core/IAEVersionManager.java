/*
 * Declares a singleton bundle service reporting the main engine ID and two engine version strings.
 */
package com.autonavi.map.core;

import com.autonavi.common.ISingletonService;
import com.autonavi.wing.IBundleService;

public interface IAEVersionManager extends IBundleService, ISingletonService {
    int getMainEngineID();

    String getMapEngineVersion();

    String getNaviRebuildVersion();
}
