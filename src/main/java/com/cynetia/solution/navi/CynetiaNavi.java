package com.cynetia.solution.navi;

import com.autonavi.jni.eyrie.amap.tbt.NaviManager;
import com.cynetia.navisdk.utils.AdapterEnv;

/** The navigation scene on one map: made at init, replaced by createScene, ended by destroyScene. */
public class CynetiaNavi {
    private final int engineId;
    private final int activityId;
    private volatile int sceneId = -1;

    public interface DestroyCallback {
        void onDestroyed();
    }

    public CynetiaNavi(int engineId, int activityId) {
        this.engineId = engineId;
        this.activityId = activityId;
    }

    public void init(int sceneType, int pageType, int launchMode, String pageId) {
        AdapterEnv.setSceneId(createScene(sceneType, pageType, launchMode, pageId));
    }

    public int createScene(int sceneType, int pageType, int pageMode, String pageId) {
        sceneId = NaviManager.getInstance().createScene(engineId, sceneType, pageType, pageMode, pageId);
        return sceneId;
    }

    /** The callback, when given, runs after the scene is gone. */
    public void destroyScene(DestroyCallback callback) {
        if (sceneId >= 0) {
            NaviManager.getInstance().destroyScene(sceneId);
            sceneId = -1;
        }
        if (callback != null) {
            callback.onDestroyed();
        }
    }

    public void sendCommand(int command, String params) {
        NaviManager.getInstance().sendCommand(sceneId, command, params);
    }

    public int getSceneId() {
        return sceneId;
    }

    public int getActivityId() {
        return activityId;
    }
}
