package com.autonavi.map.mapinterface;

/** A map view of the map framework: its engine and its render state. */
public interface IMapView {
    int getMainEngineID();

    boolean isRenderPaused();

    void renderPause();

    void renderResume();
}
