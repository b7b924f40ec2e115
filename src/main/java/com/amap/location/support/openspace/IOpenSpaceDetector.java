package com.amap.location.support.openspace;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * Tells from a track whether the device is in open space.
 */
public interface IOpenSpaceDetector {
    boolean isOpenSpace();

    void reset();

    void setDebugLogger(StringBuffer logger);

    void updateStatus(AmapLocation location);
}
