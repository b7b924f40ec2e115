// Stand-in for the native map engine's point type: P20 map coordinates.
package com.autonavi.ae.gmap.glinterface;

public class GLGeoPoint {
    public int x;
    public int y;
    public float z;

    public GLGeoPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
