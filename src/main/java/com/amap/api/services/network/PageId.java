package com.amap.api.services.network;

/** A page's id within its host. */
public class PageId {
    public final String id;

    public PageId(String id) {
        this.id = id;
    }
}
