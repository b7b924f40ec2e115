package com.amap.api.services.network;

import com.autonavi.ae.gmap.AMapController;
import com.cynetia.solution.map.interfaces.CynetiaMapEventListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A map view's event listeners by event name (eventListeners); dispatchEvent(name, data) tells the one for that event. */
public class AMapEventHelper {
    public final int engineId;
    public final AMapController mapController;
    public final CynetiaVMapManager vMapManager;
    public final Map<String, CynetiaMapEventListener> eventListeners = new ConcurrentHashMap<>();

    public AMapEventHelper(int engineId, AMapController controller, CynetiaVMapManager vMapManager) {
        this.engineId = engineId;
        this.mapController = controller;
        this.vMapManager = vMapManager;
    }

    public void dispatchEvent(String eventName, String data) {
        CynetiaMapEventListener listener = eventListeners.get(eventName);
        if (listener != null) {
            listener.onMapEvent(eventName, data);
        }
    }
}
