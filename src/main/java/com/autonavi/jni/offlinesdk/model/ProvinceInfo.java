/*
 * Area record for a province, plus the city ids that belong to it.
 */
package com.autonavi.jni.offlinesdk.model;

public class ProvinceInfo extends AreaInfo {
    public int[] cityIdList; /**< 省份所有的城市cityid*/
}
