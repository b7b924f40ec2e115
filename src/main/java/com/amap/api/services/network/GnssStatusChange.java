package com.amap.api.services.network;

/**
 * A status code of the native GNSS engine's diff data link.
 */
public class GnssStatusChange {
    public final int statusCode;

    public GnssStatusChange(int statusCode) {
        this.statusCode = statusCode;
    }
}
