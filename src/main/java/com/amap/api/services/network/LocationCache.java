package com.amap.api.services.network;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.type.location.Location;
import com.amap.location.type.location.LocationMatch;

/**
 * The last positions of the location service: the match (what requesters get), the map-coordinate
 * fix and the SDK's own fix. reset makes the last match the one readers may take.
 */
public final class LocationCache {
    public volatile LocationMatch lastMatch;
    public volatile Location lastLocation;
    public volatile AmapLocation lastSdkLocation;
    public volatile boolean valid;
    public volatile LocationMatch matchCache;
    public volatile LocationMatch stagedMatch;
    public volatile LocationMatch fallbackMatch;
    public final LocationHistory history = new LocationHistory();

    public synchronized void reset() {
        matchCache = lastMatch;
        valid = lastMatch != null;
        stagedMatch = null;
        fallbackMatch = null;
    }
}
