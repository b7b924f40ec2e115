package com.amap.api.services.network;

/** A page's id within its host. */
public class ao {
    public final String id;

    public ao(String id) {
        this.id = id;
    }
}
