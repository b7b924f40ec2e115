package com.amap.location.gnss;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * Where a GNSS algorithm hands its fix.
 */
public interface GnssOutput {
    void onLocation(int type, AmapLocation location);
}
