package com.amap.api.services.network;

import com.autonavi.ae.gmap.AMapController;
import com.cynetia.solution.map.interfaces.CynetiaMapEventListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A map view's event listeners by event name (f); a(name, data) tells the one for that event. */
public class s0 {
    public final int a;
    public final AMapController b;
    public final vw c;
    public final Map<String, CynetiaMapEventListener> f = new ConcurrentHashMap<>();

    public s0(int engineId, AMapController controller, vw vMapManager) {
        this.a = engineId;
        this.b = controller;
        this.c = vMapManager;
    }

    public void a(String eventName, String data) {
        CynetiaMapEventListener listener = f.get(eventName);
        if (listener != null) {
            listener.onMapEvent(eventName, data);
        }
    }
}
