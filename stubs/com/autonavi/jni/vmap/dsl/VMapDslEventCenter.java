// Stand-in for the VMap engine's event center (native library): keeps each engine's traffic
// switch listeners and tells them when the switch is reported.
package com.autonavi.jni.vmap.dsl;

import com.autonavi.jni.vmap.dsl.listener.IVMapTrafficOnOffChangeListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VMapDslEventCenter {
    private static final Map<Integer, VMapDslEventCenter> CENTERS = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<IVMapTrafficOnOffChangeListener> trafficListeners =
            new CopyOnWriteArrayList<>();

    public static VMapDslEventCenter getInstance(int engineId) {
        return CENTERS.computeIfAbsent(engineId, k -> new VMapDslEventCenter());
    }

    public void registerListener(IVMapTrafficOnOffChangeListener listener) {
        trafficListeners.addIfAbsent(listener);
    }

    public void onTrafficOnOffChange(boolean on) {
        for (IVMapTrafficOnOffChangeListener listener : trafficListeners) {
            listener.onVMapTrafficOnOffChange(on);
        }
    }
}
