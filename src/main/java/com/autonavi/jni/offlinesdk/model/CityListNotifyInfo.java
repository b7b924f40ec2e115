package com.autonavi.jni.offlinesdk.model;

/// 单个Item信息
public class CityListNotifyInfo {
    public int CityId; /**< 城市id */
    /**
     * Status values are held as plain ints rather than enum values.
     */
    public int CityStatus; /**< 城市状态 */
    public int MapStatus; /**< 地图包状态*/
    public int RouteStatus; /**< 路径包状态 */
}
