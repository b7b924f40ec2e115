package com.autonavi.jni.vmap.business;

/**
 * One favourite POI of FavoritePOIData.
 */
public class FavoritePOIInfo {
}
