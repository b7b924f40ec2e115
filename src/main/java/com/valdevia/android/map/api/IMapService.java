package com.valdevia.android.map.api;

/**
 * 地图服务
 */
public interface IMapService {
    String getSDKVersion();
}
