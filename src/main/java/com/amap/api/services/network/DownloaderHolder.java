package com.amap.api.services.network;

import android.app.Application;
import android.util.DisplayMetrics;
import android.util.Size;

import com.valdevia.global.AMapAppGlobal;

import unnamed.Downloader;

/**
 * The image loader's settings: the downloader, whether downloaded originals go to the disk cache,
 * and the screen size that big images are sampled down to.
 */
public final class DownloaderHolder {
    public static final DownloaderHolder instance = new DownloaderHolder();

    private Downloader downloader = new Downloader();
    private boolean cacheOriginImgToDisk = true;

    public Downloader getDownloader() {
        return downloader;
    }

    public void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    public boolean shouldCacheOriginImgToDisk() {
        return cacheOriginImgToDisk;
    }

    public void setCacheOriginImgToDisk(boolean cacheOriginImgToDisk) {
        this.cacheOriginImgToDisk = cacheOriginImgToDisk;
    }

    public Size getScreenSize() {
        Application application = AMapAppGlobal.getApplication();
        if (application == null) {
            return new Size(0, 0);
        }
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
