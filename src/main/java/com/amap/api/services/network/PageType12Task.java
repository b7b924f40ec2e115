package com.amap.api.services.network;

import unnamed.MockSessionController;

/** A playback command for page type 12. */
public class PageType12Task extends ScenePageTask {
    public PageType12Task(MockSessionController controller, int sceneType, int token) {
        super(controller, sceneType, 12, token);
    }
}
