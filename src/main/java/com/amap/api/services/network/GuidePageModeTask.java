package com.amap.api.services.network;

import unnamed.MockSessionController;

/** A playback command for a guide page (type 1) in a page mode. */
public class GuidePageModeTask extends ScenePageTask {
    public GuidePageModeTask(MockSessionController controller, int sceneType, int pageMode, int token) {
        super(controller, sceneType, 1, token);
    }
}
