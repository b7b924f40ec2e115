package com.amap.api.services.network;

import android.text.TextUtils;

import com.autonavi.jni.eyrie.amap.tbt.mock.MockFace;
import com.cynetia.solution.map.CynetiaMapManager;
import com.cynetia.solution.map.CynetiaMapView;

import java.io.File;

/** A playback command that takes a screenshot of the main map; content names the shot. */
public class MapScreenshotTask implements Runnable {
    private final String content;
    private final int token;

    public MapScreenshotTask(String content, int token) {
        this.content = content;
        this.token = token;
    }

    @Override
    public void run() {
        CynetiaMapView mapView = CynetiaMapManager.getInstance().getMainMapView();
        if (mapView == null) {
            MockFace.setMockPlaybackComplete(token, true);
            return;
        }
        mapView.screenShotToFile(path -> {
            // The shot is kept under the given name, beside where the map saved it.
            if (path != null && !TextUtils.isEmpty(content)) {
                File shot = new File(path);
                shot.renameTo(new File(shot.getParentFile(), content + ".png"));
            }
            MockFace.setMockPlaybackComplete(token, true);
        });
    }
}
