package com.autonavi.jni.vmap.dsl;

import com.autonavi.ae.gmap.glinterface.GLGeoPoint;
import com.autonavi.jni.vmap.ut.IUTWorker;

/**
 * Like IVMapDslManager, except that the service passes engineId to native unchanged, with no
 * main-engine mapping.
 */
public interface IVMapDslManagerEx {

    /**
     * 获取dsl数据
     * @param engineId
     * @param key
     * @return
     */
    String getDSL(int engineId, String key);

    /**
     * 综合小部件接口 vmap/widget/components
     * @param engineId
     * @param key
     * @param type DSL_Bundle 1：vmap , 2:widget  4:components   -1:vmap+components+widget
     * @return
     */
    String getDSL(int engineId, String key, int type);

    /**
     * 某个页面是否有某个dsl数据
     * @param engineId
     * @param pageid
     * @return
     */
    boolean hasDSL(int engineId, String pageid);

    /**
     * 获取sceneID
     *
     * @param engineId
     * @param sceneName
     * @return
     */
    int getSceneId(int engineId, String sceneName);

    /**
     * 新增moveAnimationItem接口
     */
    void addMoveAnimationPointItemV2(int engineID, long alcOverlayID, long animItemID, GLGeoPoint[] points, float interval, boolean isExtendLinePoint, double vehicleDirection, boolean bShouldUseVehicleDirection);
    /**
     * Listeners are registered per engine, so remove one with the engine number it was added
     * under.
     */
    void addAnimationListenerV2(int engineID, OverlayAnimationListenerV2 l);
    void removeAnimationListenerV2(int engineNum, OverlayAnimationListenerV2 listener);
    /**
     * 直接更新DSL接口，请谨慎使用
     * @param engineID 引擎ID
     * @param bundleName 更新dsl的bundleID
     * @param style dsl json
     */
    void setDsl(int engineID, String bundleName, String style);

    /**
     * The native call behind this takes no engine ID, so one worker is set for all engines.
     */
    void setUTWorker(IUTWorker worker);

    void removeUTWorker();

    /**
     * 动画监听回调
     */
    public interface OverlayAnimationListenerV2{
        /**
         *
         * @param type
         * @param overlayId
         * @param itemId
         * @param point
         */
        void onProcessOverlayAnimationEvent(int type, int overlayId, long itemId, long point);
    }

    /**
     * 获取当前页面sceneID
     *
     * @param engineId
     * @return
     */

    int getCurrentSceneId(int engineId);

    /**
     * The service sends a null jsonStr as an empty string and ignores an empty bundle name.
     */
    void updateDsl(MapSceneObjDef.BundleToken token, int engineId, String bundle, String jsonStr);

    /**
     * Converts between an overlay type name and its numeric overlay ID; overlayIdToString does the
     * reverse.
     */
    int getOverlayId(String accuretTypeName);

    String overlayIdToString(int alcOverlayID);
}
