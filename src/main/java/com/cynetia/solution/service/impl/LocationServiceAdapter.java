package com.cynetia.solution.service.impl;

import com.amap.AppInterfaces;
import com.amap.location.api.listener.LocationRequestPassiveListener;
import com.amap.location.type.location.Location;
import com.cynetia.solution.service.interfaces.ILocationChangeListener;
import com.cynetia.solution.service.interfaces.ILocationService;
import com.cynetia.solution.service.interfaces.attribute.CynetiaLocation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's location service over the app's one (AppInterfaces.getLocationService()): its
 * original-location listeners hear the SDK fixes as they come, and the current location is the
 * app's latest match, or its latest fix when origin is asked for.
 */
public class LocationServiceAdapter implements ILocationService {
    private final Map<ILocationChangeListener, LocationRequestPassiveListener> listeners = new ConcurrentHashMap<>();

    static CynetiaLocation toCynetiaLocation(Location location) {
        if (location == null) {
            return null;
        }
        CynetiaLocation result = new CynetiaLocation(location.getProvider(), location.getLatitude(), location.getLongitude());
        result.setSpeed(location.getSpeed());
        result.setAccuracy(location.getAccuracy());
        result.setBearing(location.getBearing());
        result.setAltitude(location.getAltitude());
        return result;
    }

    @Override
    public void addOriginalLocationChangeListener(final ILocationChangeListener listener) {
        if (listener == null || listeners.containsKey(listener)) {
            return;
        }
        LocationRequestPassiveListener observer = new LocationRequestPassiveListener("cynetia") {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChange(toCynetiaLocation(location));
            }
        };
        listeners.put(listener, observer);
        AppInterfaces.getLocationService().addOriginalLocationObserver(observer);
    }

    @Override
    public void removeOriginalLocationChangeListener(ILocationChangeListener listener) {
        LocationRequestPassiveListener observer = listener == null ? null : listeners.remove(listener);
        if (observer != null) {
            AppInterfaces.getLocationService().removeOriginalLocationObserver(observer);
        }
    }

    @Override
    public CynetiaLocation getCurrentLocation(boolean origin) {
        com.amap.location.api.ILocationService service = AppInterfaces.getLocationService();
        return toCynetiaLocation(origin ? service.getLatestOriginalLocation() : service.getLatestLocation(0));
    }
}
