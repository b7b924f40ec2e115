// Stand-in for the AJX engine's resource loader (native engine): holds the host's image loader
// and passes the engine's image requests to it.
package com.autonavi.minimap.ajx3.app;

public class ResourceLoader {
    private static final ResourceLoader INSTANCE = new ResourceLoader();
    private volatile AbstractWebImageLoader imageLoader;

    public static ResourceLoader getInstance() {
        return INSTANCE;
    }

    public void init(AbstractWebImageLoader loader, long assetsReader, long imageDecoder, long device) {
        imageLoader = loader;
    }

    public long getNativeResourceLoader() {
        return imageLoader == null ? 0L : 1L;
    }

    public void requestImage(int reqId, String uri, int type, WebImageLoaderCallback callback) {
        imageLoader.request(reqId, uri, type, callback);
    }

    public void cancelImage(int reqId) {
        imageLoader.cancel(reqId);
    }
}
