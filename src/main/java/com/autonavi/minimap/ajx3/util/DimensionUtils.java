package com.autonavi.minimap.ajx3.util;

import com.valdevia.global.AMapAppGlobal;

/**
 * Density-independent pixels, and the AJX pages' standard unit (also density-independent), to
 * screen pixels.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dipToPixel(float dip) {
        return (int) (dip * AMapAppGlobal.getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPixel(int dip) {
        return dipToPixel((float) dip);
    }

    public static int standardUnitToPixel(float standardUnit) {
        return dipToPixel(standardUnit);
    }
}
