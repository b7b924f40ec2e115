/*
 * Holds two int arrays, one of province adcodes and one of city ids.
 */
package com.autonavi.jni.offlinesdk.model;

public class CityIdsInfo {
    public int[] provinceAdcodeArray;/**< 城市所属省份的adcodelist*/
    public int[] cityIdArray; /**< 所选省份的cityid list*/
}
