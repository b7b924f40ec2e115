package com.amap.bundle.maptool;

import com.amap.AppInterfaces;
import com.amap.location.api.ILocationService;
import com.amap.location.type.location.Location;
import com.autonavi.common.model.GeoPoint;
import com.cynetia.solution.map.CynetiaMapManager;
import com.cynetia.solution.map.CynetiaMapView;
import com.valdevia.android.map.api.IMapLocationService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LocationService;
import unnamed.MapStateListener;
import unnamed.ServiceLocator;

/**
 * The map tool bundle's service, registered for unnamed.LocationService (the map's state: centre,
 * zoom, adcode). Point 0 is the map's centre and point 1 the last position of the app's location
 * service; clear drops the kept position so the next read takes the new one.
 */
public class MapToolService implements LocationService {
    private final List<MapStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile GeoPoint position;

    private static CynetiaMapView mapView() {
        return CynetiaMapManager.getInstance().getMainMapView();
    }

    @Override
    public void addListener(MapStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(MapStateListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that a setting of the map changed. */
    public void notifyChanged(String name, boolean value) {
        for (MapStateListener listener : listeners) {
            listener.onChanged(name, value);
        }
    }

    @Override
    public void clear() {
        position = null;
    }

    @Override
    public GeoPoint getCenter() {
        CynetiaMapView map = mapView();
        if (map == null) {
            return null;
        }
        double[] center = map.getMapCenter();
        return new GeoPoint(center[0], center[1]);
    }

    @Override
    public String getAdcode() {
        IMapLocationService service = ServiceLocator.getService(IMapLocationService.class);
        return service == null ? "" : service.getAdCode();
    }

    @Override
    public GeoPoint getPointAt(int index) {
        if (index == 0) {
            return getCenter();
        }
        if (index == 1) {
            GeoPoint point = position;
            ILocationService service = AppInterfaces.getLocationService();
            Location latest = service == null ? null : service.getLatestLocation(0);
            if (point == null && latest != null) {
                point = new GeoPoint(latest.getLongitude(), latest.getLatitude());
                position = point;
            }
            return point;
        }
        return null;
    }

    @Override
    public int getZoomLevel() {
        CynetiaMapView map = mapView();
        return map == null ? 0 : map.getZoomLevel();
    }

    @Override
    public boolean isInside(double lat, double lon) {
        return lon >= 72.004 && lon <= 137.8347 && lat >= 0.8293 && lat <= 55.8271;
    }

    @Override
    public boolean isLocated() {
        GeoPoint center = getCenter();
        return center != null && isInside(center.getLatitude(), center.getLongitude());
    }

    @Override
    public boolean isReady() {
        return mapView() != null;
    }

    @Override
    public void refresh() {
        position = null;
        notifyChanged("refresh", true);
    }
}
