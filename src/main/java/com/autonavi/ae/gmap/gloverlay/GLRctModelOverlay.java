/*
 * Subclass of GLOverlay that adds nothing; its constructor passes the layer id, controller and
 * overlay type straight to the superclass.
 */
package com.autonavi.ae.gmap.gloverlay;

import com.autonavi.ae.gmap.AMapController;
import com.autonavi.jni.ae.gmap.gloverlay.GLOverlay;

public class GLRctModelOverlay extends GLOverlay {

    public GLRctModelOverlay(int layerId, AMapController mapController, int overlayType) {
        super(layerId, mapController, overlayType);
    }
}
