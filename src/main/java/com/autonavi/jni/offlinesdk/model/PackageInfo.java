/*
 * Pairs a package kind with its size in bytes, stored as a long.
 */
package com.autonavi.jni.offlinesdk.model;

public class PackageInfo {
    public int packageType; /**< 包种类*/
    public long packageBytes; /**< 包大小*/
}
