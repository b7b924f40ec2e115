/*
 * Exposes map engine details as a bundle service: both version strings come straight from static
 * native engine calls, while the main engine ID is read from the current map view.
 */
package com.autonavi.map.core;

import com.autonavi.annotation.BundleInterface;
import com.autonavi.jni.ae.gmap.GLMapEngine;
import com.autonavi.map.fragmentcontainer.page.DoNotUseTool;

@BundleInterface(IAEVersionManager.class)
public final class AEVersionManager implements IAEVersionManager {
    @Override // com.autonavi.map.core.IAEVersionManager
    public final String getMapEngineVersion() {
        return GLMapEngine.nativeGetMapEngineVersion();
    }

    @Override // com.autonavi.map.core.IAEVersionManager
    public final String getNaviRebuildVersion() {
        return GLMapEngine.nativeGetNaviRebuildVersion();
    }

    @Override // com.autonavi.map.core.IAEVersionManager
    public final int getMainEngineID() {
        IMapManager mapManager = DoNotUseTool.getMapManager();
        // Returns -1 when no map manager or map view exists yet, so callers must treat -1 as
        // unavailable.
        if (mapManager == null || mapManager.getMapView() == null) {
            return -1;
        }
        return mapManager.getMapView().getMainEngineID();
    }
}
