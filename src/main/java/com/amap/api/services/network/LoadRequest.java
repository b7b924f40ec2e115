package com.amap.api.services.network;

import android.net.Uri;

/**
 * One image load: the image's uri; networkEnabled lets the download handler take it, preDownload
 * marks a download kept as a file rather than decoded, offlineOnly keeps it to the disk cache.
 */
public class LoadRequest {
    public final Uri uri;
    public boolean networkEnabled = true;
    public boolean preDownload;
    public boolean offlineOnly;

    public LoadRequest(Uri uri) {
        this.uri = uri;
    }
}
