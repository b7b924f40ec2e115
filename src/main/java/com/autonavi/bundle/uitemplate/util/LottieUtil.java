package com.autonavi.bundle.uitemplate.util;

import com.airbnb.lottie.lite.LottieAnimationView;
import com.airbnb.lottie.lite.LottieListener;
import com.amap.api.services.network.fj;

import java.io.File;

/** Lottie animations from files on storage. */
public final class LottieUtil {
    private LottieUtil() {
    }

    /**
     * Loads the animation JSON (with its images folder) and hands the composition to the listener,
     * or null when the file is missing; the view is set up by the listener.
     */
    public static void setLottieAnimationFromSD(LottieAnimationView view, File json, File images, boolean loop,
                                                boolean cache, int repeatCount, boolean autoPlay,
                                                LottieListener listener) {
        view.setCacheComposition(cache);
        view.loop(loop);
        if (images != null && images.isDirectory()) {
            view.setImageAssetsFolder(images.getPath());
        }
        listener.onResult(json.isFile() ? new fj(json.getPath()) : null);
    }
}
