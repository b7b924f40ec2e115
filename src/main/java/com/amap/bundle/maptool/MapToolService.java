package com.amap.bundle.maptool;

/**
 * The map tool bundle's service, registered for unnamed.LocationService (the map's state: centre,
 * zoom, adcode). Its map-state members come with the map pages that read them.
 */
public class MapToolService {
}
