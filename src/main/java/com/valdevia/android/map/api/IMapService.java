package com.valdevia.android.map.api;

import android.graphics.PointF;

/**
 * 地图服务
 */
public interface IMapService {
    String getSDKVersion();

    /** The main map's centre, x then y, once the main view holds a map. */
    PointF getMapCenter();
}
