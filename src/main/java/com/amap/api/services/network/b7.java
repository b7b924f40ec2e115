package com.amap.api.services.network;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/** An AR command sent before the engine's surface exists, kept to be run once it does. */
public class b7 {
    public final String a;
    public final String b;
    public final JsFunctionCallback c;
    public final boolean d;

    public b7(String type, String params, JsFunctionCallback callback, boolean hasCallback) {
        a = type;
        b = params;
        c = callback;
        d = hasCallback;
    }
}
