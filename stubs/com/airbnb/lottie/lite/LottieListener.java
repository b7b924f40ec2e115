package com.airbnb.lottie.lite;

/** Stand-in for the Lottie "lite" fork's load result listener (a composition, or null). */
public interface LottieListener<T> {
    void onResult(T result);
}
