package com.autonavi.jni.vmap.dsl;

/**
 * @Description: java类作用描述: Vmap alc Log 联调
 */
public interface IVMapDslAlcLog {
    /**
     * alc log
     * @param module
     * @param name
     * @param contant
     */
    void debug(String module, String name, String contant);
}
