/*
 * Bundle type codes: 1, 2 and 4 are separate bits, and -1, with every bit set, stands for all
 * three merged.
 */
package com.autonavi.jni.vmap.dsl;

public class VMapDslType {
    public static final int VMAP_DSL_TYPE_VMAP = 1;// vmap
    public static final int VMAP_DSL_TYPE_WIDGET = 2; // widget
    public static final int VMAP_DSL_TYPE_COMPONENTS = 4;  // 小部件
    public static final int VMAP_DSL_TYPE_FULL = -1; // 大小部件合并
}
