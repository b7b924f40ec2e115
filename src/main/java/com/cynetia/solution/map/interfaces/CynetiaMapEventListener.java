package com.cynetia.solution.map.interfaces;

/** Hears one kind of map event, with its data as JSON. */
public interface CynetiaMapEventListener {
    void onMapEvent(String eventName, String data);
}
