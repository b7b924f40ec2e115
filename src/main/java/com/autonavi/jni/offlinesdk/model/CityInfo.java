/*
 * Extends the area record with a city id, province adcode, route name and package entries.
 */
package com.autonavi.jni.offlinesdk.model;

public class CityInfo extends AreaInfo{
    public int cityId; /**< 城市cityid*/
    public int provinceAdcode; /**< 城市所属省份的adcode*/
    public String routeName; /**< 接驳城市名字 */
    public PackageInfo[] items; /**< 城市包 */
}
