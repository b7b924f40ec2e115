package com.amap.location.support.guard;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.signal.SignalManager;

/**
 * Watches the fixes that the fused provider reports and tells its listener the location state
 * (LocationGuarderStatus) each time it changes: what kind of fix, why GNSS is missing, the
 * satellites, the permissions and the device switches.
 */
public final class LocationGuarder {
    private static final LocationGuarder INSTANCE = new LocationGuarder();

    private LocationGuarderListener listener;
    private boolean subGnssFix;
    private String lastStatus;

    private LocationGuarder() {
    }

    public static LocationGuarder getInstance() {
        return INSTANCE;
    }

    public synchronized void start(LocationGuarderListener l) {
        listener = l;
        lastStatus = null;
    }

    public synchronized void stop() {
        listener = null;
        subGnssFix = false;
    }

    public synchronized void onSetLocation(AmapLocation location) {
        if (listener == null || location == null) {
            return;
        }
        LocationGuarderStatus status = statusOf(location);
        String simple = status.toSimpleString();
        if (!simple.equals(lastStatus)) {
            lastStatus = simple;
            listener.onStatusChanged(status);
        }
    }

    /** A side-channel fix: a GNSS one counts for the satellite state of the next status. */
    public synchronized void onSetSubLocation(AmapLocation location) {
        subGnssFix = location != null && "gps".equals(location.getProvider());
    }

    private LocationGuarderStatus statusOf(AmapLocation location) {
        SignalManager signals = AmapContext.getSignalManager();
        boolean fine = signals.getPhoneStat().hasFineLocationPermission();
        boolean coarse = signals.getPhoneStat().hasCoarseLocationPermission();
        boolean gnssOn = signals.getGnss().isGnssEnable();
        boolean gnssFix = "gps".equals(location.getProvider());

        int type = LocationGuarderStatus.TYPE_UNKNOW;
        if (gnssFix) {
            type = location.getAccuracy() <= 10 ? LocationGuarderStatus.TYPE_GNSS_HD : LocationGuarderStatus.TYPE_GNSS_SD;
        } else if ("indoor".equals(location.getProvider())) {
            type = LocationGuarderStatus.TYPE_INDOOR;
        } else if ("network".equals(location.getProvider())) {
            type = location.getAccuracy() <= 100 ? LocationGuarderStatus.TYPE_NETWORK_BUILDING
                    : location.getAccuracy() <= 500 ? LocationGuarderStatus.TYPE_NETWORK_COMMUNITY
                    : LocationGuarderStatus.TYPE_NETWORK_DISTRICT;
        }

        int gnssError = LocationGuarderStatus.GNSS_ERROR_UNKNOW;
        if (gnssFix) {
            gnssError = LocationGuarderStatus.GNSS_ERROR_NONE;
        } else if (!fine && !coarse) {
            gnssError = LocationGuarderStatus.GNSS_ERROR_PER_LAKE;
        } else if (!fine) {
            gnssError = LocationGuarderStatus.GNSS_ERROR_PER_COARSE;
        } else if (!gnssOn) {
            gnssError = LocationGuarderStatus.GNSS_ERROR_DEV_SWITCH;
        }

        int satellite = gnssFix || subGnssFix ? LocationGuarderStatus.SATELLITE_FIX : LocationGuarderStatus.SATELLITE_NULL;

        int auth = (coarse || fine ? LocationGuarderStatus.AUTH_LOCATION : 0)
                | (fine ? LocationGuarderStatus.AUTH_LOCATION_FINE : 0);

        int coarseNetwork = signals.getTelephony().getNetworkCoarseType();
        int dev = (gnssOn ? LocationGuarderStatus.DEV_LOCATION : 0)
                | (signals.getWifi().isWifiEnabled() ? LocationGuarderStatus.DEV_WIFI : 0)
                | (signals.getBluetooth().isBluetoothEnable() ? LocationGuarderStatus.DEV_BLUETOOTH : 0)
                | (signals.getPhoneStat().isAirplaneModeOn() ? LocationGuarderStatus.DEV_AIRMODE : 0)
                | (coarseNetwork == 2 ? LocationGuarderStatus.DEV_CONNECTED_WIFI : 0)
                | (coarseNetwork == 1 ? LocationGuarderStatus.DEV_CONNECTED_MOBILE : 0)
                | (MessageCenter.onForeground() ? LocationGuarderStatus.DEV_FOREGROUND : 0);

        return new LocationGuarderStatus(AmapContext.getPlatformStatus().getCurrentTimeMillis(), type, gnssError,
                satellite, auth, dev);
    }
}
