/*
 * Declares a singleton bundle service that updates lock map angle state for a given map view using
 * a float.
 */
package com.autonavi.map.core;

import com.autonavi.common.ISingletonService;
import com.autonavi.map.mapinterface.IMapView;
import com.autonavi.wing.IBundleService;

public interface IMapViewUtil extends IBundleService, ISingletonService {
    void updateLockMapAngleState(IMapView iMapView, float f);
}
