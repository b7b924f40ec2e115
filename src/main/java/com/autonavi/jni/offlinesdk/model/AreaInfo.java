/*
 * Holds an area's adcode and name fields. City and province records extend it.
 */
package com.autonavi.jni.offlinesdk.model;

public class AreaInfo {
    public int adcode; /**< 区域adcode*/
    public String name; /**< 区域name*/
    public String pinyin; /**< 区域pinyin*/
    public String jianpin; /**< 区域简拼*/
}
