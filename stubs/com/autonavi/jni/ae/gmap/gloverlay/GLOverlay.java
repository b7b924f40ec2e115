package com.autonavi.jni.ae.gmap.gloverlay;

import com.autonavi.ae.gmap.AMapController;

/**
 * Stand-in for the native map engine's overlay (the engine can't be had): it keeps its layer,
 * controller and type and draws nothing.
 */
public class GLOverlay {
    protected final int mLayerId;
    protected final AMapController mMapController;
    protected final int mOverlayType;

    public GLOverlay(int layerId, AMapController mapController, int overlayType) {
        mLayerId = layerId;
        mMapController = mapController;
        mOverlayType = overlayType;
    }

    /**
     * Told of an overlay item's animation.
     */
    public interface OverlayAnimationListener {
    }
}
