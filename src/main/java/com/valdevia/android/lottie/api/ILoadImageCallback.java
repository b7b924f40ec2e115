package com.valdevia.android.lottie.api;

import android.graphics.Bitmap;

/**
 * Told when an image the Lottie service loads for a url is ready.
 */
public interface ILoadImageCallback {
    void onImageLoaded(String imageUrl, Bitmap bitmap);
}
