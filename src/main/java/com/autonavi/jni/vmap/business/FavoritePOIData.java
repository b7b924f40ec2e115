/*
 * Favorite POI list with an incrementally flag defaulting to true.
 */
package com.autonavi.jni.vmap.business;

import java.util.List;

public class FavoritePOIData{
    public boolean incrementally = true;
    public List<FavoritePOIInfo> poiInfos;
}
