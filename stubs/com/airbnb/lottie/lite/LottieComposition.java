package com.airbnb.lottie.lite;

/**
 * Stand-in for the "lite" Lottie fork's parsed animation (the library can't be had): its name.
 */
public class LottieComposition {
    public final String name;

    public LottieComposition(String name) {
        this.name = name;
    }
}
