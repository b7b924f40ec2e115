package com.autonavi.ae.gmap.glinterface;

/** Stand-in for the native map engine's clicked map label (type only: the app reads none of it). */
public class MapLabelItem {
}
