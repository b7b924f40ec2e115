package com.amap;

import unnamed.ImageLoader;

/**
 * The app's shared services, each under its getter.
 */
public final class AppInterfaces {
    private static ImageLoader imageLoader = new ImageLoader();

    private AppInterfaces() {
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }
}
