/*
 * Pairs an int package type with the state record for that package.
 */
package com.autonavi.jni.offlinesdk.model;

public class PackageStates {
    public int packageType; /**< 包类型*/
    public PackageState pacState; /**< 包状态*/
}
