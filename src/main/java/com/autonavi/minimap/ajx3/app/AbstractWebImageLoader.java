package com.autonavi.minimap.ajx3.app;

/**
 * This class is used as a common interface between native engine and image loaders
 * for downloading web images.
 */
public abstract class AbstractWebImageLoader {
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_HORUS = 1;
    
    /**
     * reqId is the key that a later cancel(reqId) refers to.
     */
    public abstract void request(int reqId, String urlStr, int type /* TYPE_COMMON or TYPE_HORUS */, WebImageLoaderCallback callback);
    public abstract void cancel(int reqId);
}
