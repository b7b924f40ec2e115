package com.amap.api.services.network;

import com.autonavi.jni.eyrie.amap.tbt.mock.MockFace;
import com.cynetia.solution.map.CynetiaMapManager;
import com.cynetia.solution.map.CynetiaMapView;

import unnamed.MockSessionController;

/**
 * A playback command that opens a scene on the main map: the playback token is reported
 * complete once the scene is made, at once when there is no main map.
 */
public class ScenePageTask implements Runnable {
    public final MockSessionController controller;
    public final int sceneType;
    public final int pageType;
    public final int token;

    public ScenePageTask(MockSessionController controller, int sceneType, int pageType, int token) {
        this.controller = controller;
        this.sceneType = sceneType;
        this.pageType = pageType;
        this.token = token;
    }

    @Override
    public void run() {
        CynetiaMapView mapView = CynetiaMapManager.getInstance().getMainMapView();
        if (mapView == null) {
            MockFace.setMockPlaybackComplete(token, true);
            return;
        }
        mapView.changeScene(sceneType, "{\"pageType\":" + pageType + "}", () -> MockFace.setMockPlaybackComplete(token, true));
    }
}
