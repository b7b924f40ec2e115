package com.amap.api.services.network;

/** A map view's VMap page: a is the page id its scene calls name. */
public class vw {
    public final String a;

    public vw(String pageId) {
        this.a = pageId;
    }
}
