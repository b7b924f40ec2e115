/*
 * Declares a point overlay whose items are set from two ints, from ints plus a float and string,
 * or from a prebuilt item, with size, clear and listener hooks.
 */
package com.autonavi.map;

import com.autonavi.map.maplayer.OpenLayerInteractiveListener;
import com.autonavi.minimap.base.overlay.MapPointOverlayItem;

public interface ITrafficPointOverlay {
    boolean clear();

    int getSize();

    void setItem(int i, int i2);

    void setItem(int i, int i2, float f, String str);

    void setItem(MapPointOverlayItem mapPointOverlayItem);

    void setOpenLayerInteractiveListener(OpenLayerInteractiveListener openLayerInteractiveListener);
}
