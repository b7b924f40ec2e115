package com.autonavi.ae.gmap;

/** Stand-in for the native map engine's GL surface (type only: the app calls none of it). */
public interface AMapSurface {
}
