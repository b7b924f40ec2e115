package com.mv.engine;

import android.content.res.AssetManager;

/**
 * Stand-in for the native silent-liveness scorer: no model here, so each face gets the score a
 * test has set with {@link #setScore}.
 */
public class Live {
    private static volatile float score = 1f;

    public static void setScore(float value) {
        score = value;
    }

    public int loadModel(AssetManager assets) {
        return 0;
    }

    public float detect(byte[] yuv, int width, int height, int orientation, FaceBox faceBox) {
        return score;
    }

    public void destroy() {
    }
}
