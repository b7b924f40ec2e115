package com.amap.api.services.network;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import unnamed.ImageDiskCache;

/**
 * Writes a downloaded image to the disk cache under its key: a bitmap as PNG, or raw bytes.
 */
public final class DiskCacheWriteTask implements Runnable {
    private final Object data;
    private final ImageDiskCache diskCache;
    private final String key;

    public DiskCacheWriteTask(Object data, ImageDiskCache diskCache, String key) {
        this.data = data;
        this.diskCache = diskCache;
        this.key = key;
    }

    @Override
    public void run() {
        if (data instanceof Bitmap) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((Bitmap) data).compress(Bitmap.CompressFormat.PNG, 100, out);
            diskCache.save(key, out.toByteArray());
        } else if (data instanceof byte[]) {
            diskCache.save(key, (byte[]) data);
        }
    }
}
