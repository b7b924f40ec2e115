package com.amap.api.services.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's life events (gl.a.a): the events seen, and whether debug logging is on. */
public class gl {
    public static final class a {
        public static final gl a = new gl();
    }

    public final List<String> events = new CopyOnWriteArrayList<>();
    public volatile boolean debug;

    public void a(String event) {
        events.add(event);
        SLog.i("SdkLife", "event", event);
    }

    public void a(boolean debug) {
        this.debug = debug;
    }
}
