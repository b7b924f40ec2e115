// Stand-in for the VMap engine's scene calls (native library): records the last call of each
// kind per engine and bundle.
package com.autonavi.jni.vmap.dsl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VMapSceneWrapper {
    private static final Map<String, VMapSceneWrapper> INSTANCES = new ConcurrentHashMap<>();
    public volatile MapSceneObjDef.ImmersiveStyleInfo globalImmersiveStyleInfo;
    public volatile String clearedLayersPageId;
    public volatile MapSceneObjDef.AnimationGroupInfo lastAnimation;
    public volatile int gestureCenterType = -1;

    public static VMapSceneWrapper getInstance(MapSceneObjDef.BundleToken token) {
        return getInstance(-1, token);
    }

    public static VMapSceneWrapper getInstance(int engineId, MapSceneObjDef.BundleToken token) {
        return INSTANCES.computeIfAbsent(engineId + ":" + token, k -> new VMapSceneWrapper());
    }

    public void setGlobalImmersiveStyleInfo(MapSceneObjDef.ImmersiveStyleInfo info) {
        globalImmersiveStyleInfo = info;
    }

    public void setClearAllLayers(String pageId) {
        clearedLayersPageId = pageId;
    }

    public void setAddGroupAnimation(String pageId, MapSceneObjDef.AnimationGroupInfo info) {
        lastAnimation = info;
    }

    public void setGestureCenterType(String pageId, int centerType) {
        gestureCenterType = centerType;
    }
}
