// Stand-in for the AJX engine's web image loader base (native engine): the host loads images the
// engine asks for.
package com.autonavi.minimap.ajx3.app;

public abstract class AbstractWebImageLoader {
    public abstract void request(int reqId, String uri, int type, WebImageLoaderCallback callback);

    public abstract void cancel(int reqId);
}
