// Stand-in for the route engine's GeoPoint (native library): the app's longitude/latitude pair.
package com.autonavi.jni.ae.route.model;

public class GeoPoint extends com.autonavi.common.model.GeoPoint {
    public GeoPoint(double longitude, double latitude) {
        super(longitude, latitude);
    }
}
