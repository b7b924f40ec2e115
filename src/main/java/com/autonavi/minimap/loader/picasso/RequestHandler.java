package com.autonavi.minimap.loader.picasso;

import android.net.NetworkInfo;

import com.amap.api.services.network.CachedImage;
import com.amap.api.services.network.LoadRequest;

import java.io.IOException;

/**
 * One way of loading an image: which requests it takes, how often a failed load is retried, and
 * the load itself under a LoadPolicy.
 */
public abstract class RequestHandler {
    public abstract boolean canHandle(LoadRequest request);

    public abstract CachedImage load(Picasso picasso, LoadRequest request, int policy) throws IOException;

    public int getRetryCount() {
        return 0;
    }

    public boolean shouldRetry() {
        return false;
    }

    public boolean supportsNetwork(NetworkInfo networkInfo) {
        return false;
    }
}
