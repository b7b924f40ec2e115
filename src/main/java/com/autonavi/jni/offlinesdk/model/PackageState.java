package com.autonavi.jni.offlinesdk.model;

public class PackageState {
    public int downloadStatus; /**< 下载状态*/
    public int updateFlag; /**< 是否可更新*/
    /**
     * Sizes are longs, so packages larger than about 2 GB fit.
     */
    public long allBytes; /**< 总大小*/
    public long transBytes; /**< 已下载大小*/
    public long updateSize;	/**< 需要更新大小*/
}
