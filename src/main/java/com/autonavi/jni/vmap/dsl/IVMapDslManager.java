package com.autonavi.jni.vmap.dsl;

/**
 * DSL access keyed by engine ID and key. The service implementation first maps engineId to a main
 * engine ID, and it rejects empty keys.
 */
public interface IVMapDslManager {
    /**
     * 更新dsl
     *
     * @param engineId
     * @param key
     * @param value
     */
    void updateDsl(MapSceneObjDef.BundleToken token, int engineId, String key, String value);

    /**
     * 判断是否存在某个dsl
     *
     * @param engineId
     * @param key
     * @return
     */
    boolean hasDSL(int engineId, String key);

    /**
     * 获取dsl json数据
     *
     * @param engineId
     * @param key
     * @return
     */
    String getDSL(int engineId, String key);

    /**
     * 获取某类型dsl json数据
     *
     * @param engineId
     * @param key
     * @param type     VMapDslType 中的类型
     * @return
     */
    String getDSL(int engineId, String key, int type);
}
