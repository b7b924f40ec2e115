package com.mv.engine;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native silent-liveness face finder: no model here, so every frame holds one
 * face in the middle of the frame.
 */
public class FaceDetector {
    private boolean loaded;

    public int loadModel(AssetManager assets) {
        loaded = true;
        return 0;
    }

    public List<FaceBox> detect(byte[] yuv, int width, int height, int orientation) {
        List<FaceBox> boxes = new ArrayList<>();
        if (loaded) {
            boxes.add(new FaceBox(width / 4, height / 4, width * 3 / 4, height * 3 / 4, 1f));
        }
        return boxes;
    }

    public void destroy() {
        loaded = false;
    }
}
