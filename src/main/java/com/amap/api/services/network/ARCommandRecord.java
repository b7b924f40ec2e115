package com.amap.api.services.network;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/** An AR command sent before the engine's surface exists, kept to be run once it does. */
public class ARCommandRecord {
    public final String type;
    public final String params;
    public final JsFunctionCallback callback;
    public final boolean hasCallback;

    public ARCommandRecord(String type, String params, JsFunctionCallback callback, boolean hasCallback) {
        this.type = type;
        this.params = params;
        this.callback = callback;
        this.hasCallback = hasCallback;
    }
}
