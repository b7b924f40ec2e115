package com.autonavi.minimap.loader.picasso;

import java.util.concurrent.Executor;

import unnamed.ImageDiskCache;

/**
 * The image loader: its disk cache (k) and the executor (e) that writes to it off the loading
 * thread.
 */
public class Picasso {
    public final ImageDiskCache k;
    public final Executor e;

    public Picasso(ImageDiskCache diskCache, Executor executor) {
        this.k = diskCache;
        this.e = executor;
    }
}
