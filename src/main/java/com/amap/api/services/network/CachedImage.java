package com.amap.api.services.network;

import android.graphics.Bitmap;

import java.io.File;

import unnamed.ImageData;
import unnamed.LoadedFrom;

/**
 * What the image loader hands back: a decoded bitmap (or raw image data) or a cached file, where
 * it came from, whether the whole image arrived, and the download's length and times.
 */
public class CachedImage {
    public Bitmap bitmap;
    public String mimeType;
    public ImageData imageData;
    public File file;
    public LoadedFrom loadedFrom;
    public boolean complete;
    public long contentLength;
    public long startTime;
    public long endTime;

    public CachedImage() {
    }

    public CachedImage(Bitmap bitmap, String mimeType) {
        this.bitmap = bitmap;
        this.mimeType = mimeType;
    }
}
