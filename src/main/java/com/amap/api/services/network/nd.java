package com.amap.api.services.network;

import com.autonavi.jni.eyrie.amap.tbt.mock.MockFace;
import com.cynetia.solution.map.CynetiaMapManager;
import com.cynetia.solution.map.CynetiaMapView;

import unnamed.MockSessionController;

/**
 * A playback command that opens a scene on the main map: the playback token is reported
 * complete once the scene is made, at once when there is no main map.
 */
public class nd implements Runnable {
    public final MockSessionController a;
    public final int b;
    public final int c;
    public final int d;

    public nd(MockSessionController controller, int sceneType, int pageType, int token) {
        this.a = controller;
        this.b = sceneType;
        this.c = pageType;
        this.d = token;
    }

    @Override
    public void run() {
        CynetiaMapView mapView = CynetiaMapManager.getInstance().getMainMapView();
        if (mapView == null) {
            MockFace.setMockPlaybackComplete(d, true);
            return;
        }
        mapView.changeScene(b, "{\"pageType\":" + c + "}", () -> MockFace.setMockPlaybackComplete(d, true));
    }
}
