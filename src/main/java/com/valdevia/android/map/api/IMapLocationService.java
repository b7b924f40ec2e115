package com.valdevia.android.map.api;

import android.location.Location;

/**
 * 定位服务
 */
public interface IMapLocationService {
    /**
     * The adcode of the current city, or "" before the first location.
     */
    String getAdCode();

    String getCityCode();

    String getAdiu();

    int getGpsNumber();

    Location getLatestLocation();

    Location convertGeoPoint(Location locationSrc);

    void getRegeoCodeAddress(ILocationAddressListener listener);

    void addOriginLocationChangedListener(ILocationListener listener);

    /**
     * The listener hears the next origin location once.
     */
    void addOnceOriginLocationChangedListener(ILocationListener listener);

    void removeOriginLocationChangedListener(ILocationListener listener);
}
