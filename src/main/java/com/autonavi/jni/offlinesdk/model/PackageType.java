/*
 * Map and route package kinds. PACKAGE_TYPE_MAX has ordinal 2, the count.
 */
package com.autonavi.jni.offlinesdk.model;

public enum PackageType {
    PACKAGE_TYPE_MAP,
    PACKAGE_TYPE_ROUTE,
    PACKAGE_TYPE_MAX
}
