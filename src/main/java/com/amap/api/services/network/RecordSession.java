package com.amap.api.services.network;

/**
 * The id of the current soft RTK recording run: start wall time and elapsed time.
 */
public final class RecordSession {
    public static volatile String id = "";

    private RecordSession() {
    }
}
