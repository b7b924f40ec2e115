package com.amap.location.support.location;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.signal.gnss.AmapLocationListener;

/**
 * Where a locator reports: main fixes through onLocationChanged, fixes of a side channel through
 * onSubLocationChanged.
 */
public abstract class AbstractLocationCallback extends AmapLocationListener {
    public void onSubLocationChanged(AmapLocation location) {
    }
}
