package com.amap.api.services.network;

import com.airbnb.lottie.lite.LottieComposition;

/** Stand-in for the Lottie "lite" fork's composition type under its obfuscated name. */
public class fj extends LottieComposition {
    public fj(String name) {
        super(name);
    }
}
