package com.autonavi.jni.vmap.dsl;

/**
 * Widget edits carry a BundleToken. Each method addresses the engine twice: as an int engineId and
 * as a string engine_id.
 */
public interface IVMapWidgetOperator {
    /**
     * 删除widget
     *
     * @param engineId
     * @param engine_id
     * @param engine_widget_infos
     */
    void removeMapWidget(MapSceneObjDef.BundleToken token, int engineId, String engine_id, String... engine_widget_infos);

    /**
     * 根据类型删除widget
     *
     * @param engineId
     * @param engine_id
     * @param infos
     */
    void removeMapWidgetByType(MapSceneObjDef.BundleToken token, int engineId, String engine_id, String... infos);

    /**
     * 更新小部件
     *
     * @param engineId
     * @param engine_id
     * @param engine_widget_infos
     */
    void updateMapWidget(MapSceneObjDef.BundleToken token, int engineId, String engine_id, String... engine_widget_infos);

    /**
     * 更新小部件容器
     *
     * @param engineId
     * @param engine_id
     * @param container_info
     */
    void updateMapWidgetContainer(MapSceneObjDef.BundleToken token, int engineId, String engine_id, String container_info);

    /**
     * 判断某个widget是否存在
     *
     * @param engineId
     * @param engine_id
     * @param map_widget_id
     * @return
     */
    boolean hasMapWidget(int engineId, String engine_id, String map_widget_id);

    /**
     * 获取某个类型的小部件
     *
     * @param engineId
     * @param engine_id
     * @param widget_type
     * @return
     */
    String getMapWidgetByType(int engineId, String engine_id, String widget_type);

    /**
     * 获取小部件容器
     *
     * @param engineId
     * @param engine_id
     * @return
     */
    String getMapWidgetContainer(int engineId, String engine_id);
}
