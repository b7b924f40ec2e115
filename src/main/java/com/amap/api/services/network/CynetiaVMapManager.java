package com.amap.api.services.network;

/** A map view's VMap page: pageId is the page id its scene calls name. */
public class CynetiaVMapManager {
    public final String pageId;

    public CynetiaVMapManager(String pageId) {
        this.pageId = pageId;
    }
}
