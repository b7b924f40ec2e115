package com.autonavi.map.suspend;

/** The floating controls over the map (compass, zoom, GPS button): shown or hidden as a whole. */
public interface ISuspendService {
    void setSuspendVisible(boolean visible);

    boolean isSuspendVisible();
}
