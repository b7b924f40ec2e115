package com.amap.api.services.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's life events (Holder.instance): the events seen, and whether debug logging is on. */
public class SdkLifeEvents {
    public static final class Holder {
        public static final SdkLifeEvents instance = new SdkLifeEvents();
    }

    public final List<String> events = new CopyOnWriteArrayList<>();
    public volatile boolean debug;

    public void add(String event) {
        events.add(event);
        SLog.i("SdkLife", "event", event);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
