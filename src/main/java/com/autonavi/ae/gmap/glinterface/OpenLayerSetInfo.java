/*
 * Plain settings record for an open layer: sub-layer data type, layer id, zoom range and alpha;
 * the default constructor picks POI data, zero id and zooms, and full opacity.
 */
package com.autonavi.ae.gmap.glinterface;

public class OpenLayerSetInfo {
    public int mSubLayerDataType;
    public int mOpenLayerID;
    public int mMaxZoom;
    public int mMinZoom;
    public float mAlpha;
    public static final int EAMAP_SUBLAYER_POI_DATA = 1; //poidata
    public static final int EAMAP_SUBLAYER_LINE_DATA = 2;//linedata
    public static final int EAMAP_SUBLAYER_BMP_DATA = 4; //bmpdata

    public OpenLayerSetInfo() {
        mSubLayerDataType = EAMAP_SUBLAYER_POI_DATA;
        mOpenLayerID = 0;
        mMaxZoom = 0;
        mMinZoom = 0;
        mAlpha = 1.0f;
    }
}
