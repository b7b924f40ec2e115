package com.amap.api.services.network;

import android.graphics.Point;
import android.util.Pair;

import com.autonavi.ae.gmap.AMapController;
import com.autonavi.jni.ae.gmap.utils.GLMapUtil;
import com.cynetia.solution.map.utils.LatLngBounds;

/**
 * Fits bounds into a map view: the zoom level at which the bounds fill the view less its
 * padding, and the bounds' centre in P20 coordinates.
 */
public class AMapControllerHelper {
    public final AMapController mapController;
    public final int engineId;

    public AMapControllerHelper(AMapController controller, int engineId) {
        this.mapController = controller;
        this.engineId = engineId;
    }

    /** Null when the padding leaves no room. */
    public Pair<Float, Point> fitBounds(int left, int right, int top, int bottom, LatLngBounds bounds, int width, int height) {
        int roomX = width - left - right;
        int roomY = height - top - bottom;
        if (roomX <= 0 || roomY <= 0) {
            return null;
        }
        int[] sw = GLMapUtil.lonLatToPixel(bounds.southwest.longitude, bounds.southwest.latitude, 20);
        int[] ne = GLMapUtil.lonLatToPixel(bounds.northeast.longitude, bounds.northeast.latitude, 20);
        double spanX = Math.max(1, Math.abs(ne[0] - sw[0]));
        double spanY = Math.max(1, Math.abs(sw[1] - ne[1]));
        double scale = Math.max(spanX / roomX, spanY / roomY);
        float zoom = (float) Math.min(20.0, 20.0 - Math.log(scale) / Math.log(2));
        // The padding shifts the centre: the visible room is off the view's middle by half the
        // difference of opposite paddings, in P20 units at the fitted zoom.
        double p20PerPixel = Math.pow(2, 20 - zoom);
        int centerX = (int) ((sw[0] + ne[0]) / 2.0 - (left - right) / 2.0 * p20PerPixel);
        int centerY = (int) ((sw[1] + ne[1]) / 2.0 - (top - bottom) / 2.0 * p20PerPixel);
        return new Pair<>(zoom, new Point(centerX, centerY));
    }
}
