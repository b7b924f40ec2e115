package com.valdevia.android.map.api;

/**
 * 定位服务
 */
public interface IMapLocationService {
    /**
     * The adcode of the current city, or "" before the first location.
     */
    String getAdCode();

    /**
     * The listener hears the next origin location once.
     */
    void addOnceOriginLocationChangedListener(ILocationListener listener);
}
