package unnamed;

import com.autonavi.common.ISingletonService;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.wing.IBundleService;

/**
 * Declares a single shared service with listener registration, clear and refresh, and queries for
 * a center point, an area code, indexed points, zoom level, readiness, and whether a latitude and
 * longitude lie inside.
 */
public interface LocationService extends IBundleService, ISingletonService {
    void addListener(MapStateListener listener);

    void clear();

    GeoPoint getCenter();

    String getAdcode();

    GeoPoint getPointAt(int index);

    int getZoomLevel();

    boolean isInside(double lat, double lon);

    boolean isReady();

    /** Whether the map's position lies where map coordinates are offset (China). */
    boolean isLocated();

    void removeListener(MapStateListener listener);

    void refresh();
}
