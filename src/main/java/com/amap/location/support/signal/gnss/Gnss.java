package com.amap.location.support.signal.gnss;

import android.content.Context;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GNSS over Android's LocationManager: fixes (GPS or passive), satellite status, NMEA and raw
 * measurements, each delivered on the looper the listener was added with.
 */
public class Gnss {
    private final Map<AmapLocationListener, LocationListener> locationListeners = new ConcurrentHashMap<>();
    private final Map<AmapLocationListener, LocationListener> passiveListeners = new ConcurrentHashMap<>();
    private final Map<AmapSatelliteStatusListener, GnssStatus.Callback> statusListeners = new ConcurrentHashMap<>();
    private final Map<AmapNmeaListener, OnNmeaMessageListener> nmeaListeners = new ConcurrentHashMap<>();
    private final Map<AmapGnssMeasurementListener, GnssMeasurementsEvent.Callback> measurementListeners = new ConcurrentHashMap<>();
    /** The system listener of the last GPS update request, which vendor feedback asks about. */
    private volatile LocationListener gnssSystemListener;
    private volatile int[] lastCn0 = new int[0];
    private volatile long lastStatusTime;

    private LocationManager lm() {
        return (LocationManager) AmapContext.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isGnssEnable() {
        LocationManager lm = lm();
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void requestGnssUpdates(AmapLocationListener listener, AmapLooper looper) {
        gnssSystemListener = request(LocationManager.GPS_PROVIDER, 1000L, listener, looper);
    }

    public void removeGnssUpdates(AmapLocationListener listener) {
        remove(listener);
    }

    /** Fixes that other apps asked for; only GNSS fixes are passed on. */
    public void requestPassiveUpdates(AmapLocationListener listener, AmapLooper looper) {
        request(LocationManager.PASSIVE_PROVIDER, 0L, listener, looper);
    }

    public void removePassiveUpdates(AmapLocationListener listener) {
        LocationListener system = listener == null ? null : passiveListeners.remove(listener);
        if (system != null) {
            lm().removeUpdates(system);
        }
    }

    public String getGnssUpdatesSystemListenerId() {
        LocationListener l = gnssSystemListener;
        return l == null ? "" : l.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(l));
    }

    public int getGnssUpdatesSystemListenerIdentityHashCode() {
        LocationListener l = gnssSystemListener;
        return l == null ? 0 : System.identityHashCode(l);
    }

    private LocationListener request(String provider, long minTime, final AmapLocationListener listener, AmapLooper looper) {
        final Map<AmapLocationListener, LocationListener> map =
                LocationManager.PASSIVE_PROVIDER.equals(provider) ? passiveListeners : locationListeners;
        if (listener == null || map.containsKey(listener)) {
            return listener == null ? null : map.get(listener);
        }
        LocationListener system = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!LocationManager.GPS_PROVIDER.equals(location.getProvider())
                        || (listener.isFilterMock() && location.isMock())) {
                    return;
                }
                listener.onLocationChanged(toAmapLocation(location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        lm().requestLocationUpdates(provider, Math.max(minTime, listener.getMinTime()), listener.getMinDistance(), system,
                (Looper) looper.getAndroidLooperObject());
        map.put(listener, system);
        return system;
    }

    private void remove(AmapLocationListener listener) {
        LocationListener system = listener == null ? null : locationListeners.remove(listener);
        if (system != null) {
            lm().removeUpdates(system);
        }
    }

    public static AmapLocation toAmapLocation(Location location) {
        AmapLocation loc = new AmapLocation(location.getProvider(), 0, 0);
        loc.setLatitude(location.getLatitude());
        loc.setLongitude(location.getLongitude());
        loc.setAltitude(location.getAltitude());
        loc.setAccuracy(location.getAccuracy());
        loc.setSpeed(location.getSpeed());
        loc.setBearing(location.getBearing());
        loc.setVerticalAccuracyMeters(location.getVerticalAccuracyMeters());
        loc.setSpeedAccuracyMetersPerSecond(location.getSpeedAccuracyMetersPerSecond());
        loc.setBearingAccuracyDegrees(location.getBearingAccuracyDegrees());
        loc.setLocationUtcTime(location.getTime());
        loc.setLocationTickTime(location.getElapsedRealtimeNanos() / 1000000L);
        Bundle extras = location.getExtras();
        if (extras != null && extras.containsKey("satellites")) {
            loc.putOptAttr("satelliteCount", extras.getInt("satellites"));
        }
        return loc;
    }

    public void registerSatelliteStatusCallback(final AmapSatelliteStatusListener listener, AmapLooper looper) {
        if (listener == null || statusListeners.containsKey(listener)) {
            return;
        }
        GnssStatus.Callback callback = new GnssStatus.Callback() {
            @Override
            public void onStarted() {
                listener.onStarted();
            }

            @Override
            public void onStopped() {
                listener.onStopped();
            }

            @Override
            public void onFirstFix(int ttffMillis) {
                listener.onFirstFix(ttffMillis);
            }

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                List<AmapSatellite> sats = new ArrayList<>();
                int[] cn0 = new int[status.getSatelliteCount()];
                float sum = 0;
                for (int i = 0; i < status.getSatelliteCount(); i++) {
                    sats.add(new AmapSatellite(status.getSvid(i), status.getConstellationType(i), status.getCn0DbHz(i),
                            status.getElevationDegrees(i), status.getAzimuthDegrees(i), status.usedInFix(i)));
                    cn0[i] = (int) status.getCn0DbHz(i);
                    sum += status.getCn0DbHz(i);
                }
                lastCn0 = cn0;
                lastStatusTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                listener.onSatelliteChanged(sats.size(), sats.isEmpty() ? 0 : sum / sats.size(), sats);
            }
        };
        lm().registerGnssStatusCallback(callback, new Handler((Looper) looper.getAndroidLooperObject()));
        statusListeners.put(listener, callback);
    }

    public void unregisterSatelliteStatusCallback(AmapSatelliteStatusListener listener) {
        GnssStatus.Callback callback = listener == null ? null : statusListeners.remove(listener);
        if (callback != null) {
            lm().unregisterGnssStatusCallback(callback);
        }
    }

    /** Satellites of the last status, if it is at most maxAgeMillis old, with a C/N0 above minCn0. */
    public int getCn0Count(int minCn0, int maxAgeMillis) {
        if (AmapContext.getPlatformStatus().getElapsedRealtime() - lastStatusTime > maxAgeMillis) {
            return 0;
        }
        int count = 0;
        for (int cn0 : lastCn0) {
            if (cn0 > minCn0) {
                count++;
            }
        }
        return count;
    }

    public void addNmeaListener(final AmapNmeaListener listener, AmapLooper looper) {
        if (listener == null || nmeaListeners.containsKey(listener)) {
            return;
        }
        OnNmeaMessageListener system = new OnNmeaMessageListener() {
            @Override
            public void onNmeaMessage(String message, long timestamp) {
                listener.onNmeaReceived(timestamp, message);
            }
        };
        lm().addNmeaListener(system, new Handler((Looper) looper.getAndroidLooperObject()));
        nmeaListeners.put(listener, system);
    }

    public void removeNmeaListener(AmapNmeaListener listener) {
        OnNmeaMessageListener system = listener == null ? null : nmeaListeners.remove(listener);
        if (system != null) {
            lm().removeNmeaListener(system);
        }
    }

    public void registerGnssMeasurementsCallback(final AmapGnssMeasurementListener listener, AmapLooper looper) {
        if (listener == null || measurementListeners.containsKey(listener)) {
            return;
        }
        GnssMeasurementsEvent.Callback callback = new GnssMeasurementsEvent.Callback() {
            @Override
            public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
                List<AmapGnssMeasurement> list = new ArrayList<>();
                for (GnssMeasurement m : event.getMeasurements()) {
                    list.add(new AmapGnssMeasurement(m));
                }
                listener.onGnssMeasurementsReceived(list, new AmapGnssClock(event.getClock()));
            }

            @Override
            public void onStatusChanged(int status) {
                listener.onStatusChanged(status);
            }
        };
        lm().registerGnssMeasurementsCallback(callback, new Handler((Looper) looper.getAndroidLooperObject()));
        measurementListeners.put(listener, callback);
    }

    public void unregisterGnssMeasurementsCallback(AmapGnssMeasurementListener listener) {
        GnssMeasurementsEvent.Callback callback = listener == null ? null : measurementListeners.remove(listener);
        if (callback != null) {
            lm().unregisterGnssMeasurementsCallback(callback);
        }
    }
}
