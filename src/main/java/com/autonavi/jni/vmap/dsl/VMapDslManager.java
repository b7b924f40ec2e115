/*
 * Singleton bridge between Java and the native DSL engine. Most instance methods pass straight
 * through to native methods. The static native callbacks run the other way: each maps the native
 * engine ID to an activity ID through VMapJniInit. Only when that ID is positive does the callback
 * hand the event to the IVMapPageLifeManagerInner looked up from VMapLocalService; otherwise the
 * event is dropped.
 */
package com.autonavi.jni.vmap.dsl;

import com.autonavi.jni.vmap.ut.IUTWorker;

public class VMapDslManager {
    /**
     * Holder idiom: the JVM builds Instance lazily and thread-safely when the holder class is
     * first used, which is the first getInstance call.
     */
    public static class VMapDslManagerHolder {
        private static final VMapDslManager Instance = new VMapDslManager();

        private VMapDslManagerHolder() {
        }
    }

    public void init(boolean isDebug) {
    }

    /**
     * Private, so the holder's field stays the only instance.
     */
    private VMapDslManager() {
    }

    public static VMapDslManager getInstance() {
        return VMapDslManagerHolder.Instance;
    }

    // 由native回调
    public static void nativeDiffCallback(int engineID, String pageId, int bundleType, String dslDiff) {
        // Diffs for an engine whose activity ID is zero or negative are dropped. Only the page ID,
        // bundle type and diff go on, and neither engine nor activity ID is forwarded.
        if (VMapJniInit.getActivityID(engineID) > 0) {
            VMapLocalService.get(IVMapPageLifeManagerInner.class).onNativeDiffCallbacks(pageId, bundleType, dslDiff);
        }
    }

    // 由native回调
    public static void nativePageWillCreateNotify(int engineID, String pageId, String dslUrl, String dslHost, String info, int bundleType) {
        // Unlike the other two callbacks, this one forwards the resolved activity ID in place of
        // the native engine ID.
        int activityID = VMapJniInit.getActivityID(engineID);
        if (activityID > 0) {
            VMapLocalService.get(IVMapPageLifeManagerInner.class)
                    .noNativePageWillCreateNotify(activityID, pageId, dslUrl, dslHost, info, bundleType);
        }
    }

    // 由native回调
    public static void nativeThemeChangeCallback(int engineID, String pageId, String theme, int mode) {
        // The theme change is logged through the alc log service before dispatch, so with no log
        // delegate set only the dispatch happens.
        if (VMapJniInit.getActivityID(engineID) > 0) {
            VMapDslAlcLogService.debug("basemap.vmap", "themeChange",
                    "nativeThemeChangeCallback pageId= " + pageId + " theme=" + theme + " mode=" + mode);
            VMapLocalService.get(IVMapPageLifeManagerInner.class).onNativeThemeChangeCallback(pageId, theme, mode);
        }
    }

    public void destroyMapView(int engineID) {
        nativeunInit(engineID);
    }

    public void destroyAllMapView() {
        nativeunInitAll();
    }

    /**
     * A null call ID is swapped for an empty string, so native init always receives a non-null ID.
     */
    public void newMapView(int engineID, String callID, boolean cache) {
        if (callID == null) {
            callID = "";
        }
        nativeInit(engineID, callID, cache);
    }

    public String getTopPageId(int engineID) {
        return nativeGetTopPageId(engineID);
    }

    public String getPageId(int engineID, int offset) {
        return nativeGetPageId(engineID, offset);
    }

    public int getCurrentSceneId(int engineId) {
        return nativeGetCurrentSceneId(engineId);
    }

    public void setDsl(int engineID, String key, String style) {
        nativeSetDSL(engineID, key, style);
    }

    /**
     * Native code takes the token as its int value, so a null token throws NullPointerException
     * here before anything reaches native code.
     */
    public void updateDsl(MapSceneObjDef.BundleToken token, int engineID, String key, String style) {
        nativeUpdateDSL(token.value(), engineID, key, style);
    }

    //需要传递scene type
    public int getSceneId(int engineId, String sceneType) {
        // Takes a scene type string; the Ex service passes its scene name straight through to
        // here.
        return nativeGetSceneId(engineId, sceneType);
    }

    /**
     * 新增moveAnimationItem接口
     */
    public native void nativeAddMoveAnimationPointItemV2(int engineID, long alcOverlayID, long animItemID, int[] x, int[] y, int[] z, float interval, boolean isExtendLinePoint, float vehicleDirection, boolean bShouldUseVehicleDirection);

    /**
     * estr is the engine ID passed on from newMapView.
     */
    private native void nativeInit(int estr, String callID, boolean cache);


    private native void nativeunInit(int engineId);

    private native void nativeunInitAll();

    private native void nativeSetDSL(int engine_id, String dsl_bundle_id, String dsl_data);

    /**
     * The first int carries the bundle token value from updateDsl, not an engine ID.
     */
    private native void nativeUpdateDSL(int engine_type, int engine_id, String dsl_bundle_id, String dsl_data);

    public native String nativeGetCurVmapPageID(int engineId);

    private native String nativeGetTopPageId(int engineId);

    private native String nativeGetPageId(int engineId, int offset);

    private native int nativeGetCurrentSceneId(int engineId);

    private native int nativeGetSceneId(int engineId, String sceneType);

    /**
     * 传递Overlay生成的accuretTypeName
     *
     * @param accuretTypeName
     * @return
     */
    public native int nativeGetOverlayId(String accuretTypeName);

    public native String nativeOverlayIdToString(int alcOverlayID);

    public native void nativeDestroy(int engineId, String engine_id);

    public native void nativeOpen(int engineId, String engine_id, String page_model, String sub_page_1,
                                  boolean animationFlag, String extraModel, int extraInt);

    public native void nativeOnAppear(int engineId, String engine_id, boolean animationFlag, String model, String sub_page_1, int extraInt);

    public native void nativeHide(int engineId, String engine_id, boolean keepInCache);

    public native void nativeWillHide(int engineId, String engine_id, boolean keepInCache);

    public native void nativeShow(int engineId, String engine_id, boolean async);

    public native void nativeWillShow(int engineId, String engine_id, boolean async);

    public native void nativeOnThemeChange(int engineId, String engine_id, String new_theme, int new_theme_type);

    public native boolean nativeHasDSL(int engine_id, String engine_id_2);

    public native String nativeGetDSL(int engine_id, String engine_id_2);

    public native String nativeGetDSLByType(int engine_id, String engine_id_2, int dsl_type);

    public native String nativeGetMainMapPageID();

    public native String nativeGetGlobalPageID();

    public native boolean nativeHasMapWidget(int engine_id, String engine_id_2, String widget_id);

    public native String nativeGetMapWidget(int engine_id, String engine_id_2, String widget_type);

    public native String nativeGetMapWidgetContainer(int engine_id, String engine_id_2);

    public native boolean nativeIsSupportVmap(int engine_id, String engine_id_2);

    public native void nativeSetUTWorker(IUTWorker aosWorker);

    public native void nativeRemoveUTWorker();

    public native long nativeGenerateUniqueId();

    public native void nativeAddAnimationListenerV2(int engineNum, IVMapDslManagerEx.OverlayAnimationListenerV2 listener);

    public native void nativeRemoveAnimationListenerV2(int engineNum, IVMapDslManagerEx.OverlayAnimationListenerV2 listener);
}
