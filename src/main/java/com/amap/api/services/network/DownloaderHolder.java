package com.amap.api.services.network;

import android.app.Application;
import android.util.DisplayMetrics;
import android.net.Uri;
import android.util.Size;

import com.valdevia.global.AMapAppGlobal;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.DecodeException;
import unnamed.Downloader;
import unnamed.LoadErrorCode;

/**
 * The image loader's settings: the downloader, whether downloaded originals go to the disk cache,
 * and the screen size that big images are sampled down to.
 */
public final class DownloaderHolder {
    public static final DownloaderHolder instance = new DownloaderHolder();

    private Downloader downloader = new HttpDownloader();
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

    /**
     * Downloads over http(s); a status other than 2xx is a DecodeException with RESPONSE_NULL.
     */
    private static final class HttpDownloader implements Downloader {
        @Override
        public Result load(Uri uri) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                connection.disconnect();
                throw new DecodeException(LoadErrorCode.RESPONSE_NULL.code, "http " + status);
            }
            return new Result(connection.getInputStream(), connection.getContentLengthLong());
        }
    }
}
