package com.amap.location.sdk.fusion;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.amap.location.fusion.LocationProvider;
import com.amap.location.api.define.VALocationResult;
import com.amap.location.api.listener.IPcdListener;
import com.amap.location.api.listener.IVALocationDiscernListener;
import com.amap.location.gnss.algo2.NaviLinkManager;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.type.location.Location;
import com.amap.location.type.location.LocationMatch;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The location SDK's front for the app: init creates the main fused LocationProvider on the
 * "fusion" thread; location requests, params and the signal listeners of the app go through here.
 * setParams types: 1 config, 3 and 11 scene ("loc_scene"), 4 navigation ("cmdnavi"),
 * 7 foreground ("cmdappstatus"), 8 the navigation's answer to a road link request; the others go
 * to the provider's config.
 */
public class LocationManagerProxy {
    private static final String TAG = "locproxy";
    private static final LocationManagerProxy INSTANCE = new LocationManagerProxy();

    private AmapHandlerThread thread;
    private AmapLooper looper;
    private LocationProvider provider;
    private volatile AmapLocationListener mainListener;
    private volatile List<AmapSatellite> satellites = new ArrayList<>();
    private volatile IPcdListener pcdListener;
    private volatile boolean rtkMock;
    private final Map<AmapLocationListener, NetworkLocationListener> networkListeners = new ConcurrentHashMap<>();

    private final AmapLocationListener providerListener = new AmapLocationListener("fusion") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            AmapLocationListener listener = mainListener;
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            AmapLocationListener listener = mainListener;
            if (listener != null) {
                listener.onStatusChanged(provider, status);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            AmapLocationListener listener = mainListener;
            if (listener != null) {
                listener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            AmapLocationListener listener = mainListener;
            if (listener != null) {
                listener.onProviderDisabled(provider);
            }
        }
    };

    private final AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {
        @Override
        public void onSatelliteChanged(int svCount, float cn0DbHz, List<AmapSatellite> list) {
            satellites = list == null ? new ArrayList<AmapSatellite>() : new ArrayList<>(list);
        }
    };

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK's fused locating; intent names the app's sub service, or is null. */
    public synchronized void init(Context context, Intent intent) {
        if (provider != null) {
            return;
        }
        thread = new AmapHandlerThread("fusion", 0, null);
        thread.start();
        AmapLooper amapLooper = thread.getAmapLooper();
        while (amapLooper == null) {
            Thread.yield();
            amapLooper = thread.getAmapLooper();
        }
        looper = amapLooper;
        provider = new LocationProvider(providerListener, true, looper);
        LocationProvider.setMainProvider(provider);
        AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteListener, looper);
        ALLog.i(TAG, "init:" + (intent != null));
    }

    public synchronized void destroy() {
        if (provider == null) {
            return;
        }
        AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
        for (AmapLocationListener networkKey : networkListeners.keySet()) {
            removeNetWorkUpdates(networkKey);
        }
        provider.destroy();
        LocationProvider.setMainProvider(null);
        provider = null;
        mainListener = null;
        thread.quitThread();
        thread = null;
        looper = null;
    }

    public void setStatusListener(LocationStatusListener listener) {
        RemoteProcessHelper.setStatusListener(listener);
    }

    public void setDebugLogEnable(boolean enable) {
        AmapContext.DEBUG = enable;
    }

    public boolean isDebugLogEnable() {
        return AmapContext.DEBUG;
    }

    public void setParams(int type, JSONObject params) {
        LocationProvider current = provider;
        switch (type) {
            case 3:
            case 11:
                if (params != null && params.has("loc_scene")) {
                    MessageCenter.setScene(params.optInt("loc_scene"));
                }
                break;
            case 4:
                if (params != null) {
                    boolean navi = params.optInt("cmdnavi") == 1;
                    MessageCenter.setNavi(navi, navi);
                    if (current != null) {
                        current.updateNaviStatus(navi);
                    }
                }
                break;
            case 8:
                if (params != null) {
                    NaviLinkManager.getInstance().handleLinkResponse(params.toString());
                }
                break;
            case 7:
                if (params != null) {
                    boolean foreground = params.optInt("cmdappstatus") != 0;
                    MessageCenter.setForeground(foreground);
                    if (current != null) {
                        current.updateForegroundStatus(foreground);
                    }
                }
                break;
            default:
                if (current != null && params != null) {
                    current.updateConfig(params);
                }
                break;
        }
    }

    /** type: bits of LocationProvider.TYPE_GPS, TYPE_NETWORK and TYPE_INDOOR. */
    public void requestLocationUpdates(int type, long interval, float distance, AmapLocationListener listener) {
        LocationProvider current = provider;
        if (current == null) {
            ALLog.w(TAG, "request before init");
            return;
        }
        mainListener = listener;
        current.requestFromMain(type, interval, distance, false);
    }

    public void removeUpdates(AmapLocationListener listener) {
        LocationProvider current = provider;
        if (current != null && listener == mainListener) {
            current.removeFromMain();
        }
    }

    /** Network fixes alone, every interval ms; onlyOnline leaves out fixes not from the server. */
    public void requestNetWorkLocationUpdates(final AmapLocationListener listener, int interval, boolean onlyOnline) {
        if (listener == null || looper == null) {
            return;
        }
        removeNetWorkUpdates(listener);
        NetworkLocationListener networkListener = new NetworkLocationListener(2) {
            @Override
            public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
                listener.onLocationChanged(location);
            }
        };
        networkListener.setInterval(interval);
        networkListener.setOnlayOnline(onlyOnline);
        networkListeners.put(listener, networkListener);
        AmapContext.getNetworkLocator().requestLocationUpdates(networkListener, true, looper);
    }

    public void removeNetWorkUpdates(AmapLocationListener listener) {
        NetworkLocationListener networkListener = listener == null ? null : networkListeners.remove(listener);
        if (networkListener != null) {
            AmapContext.getNetworkLocator().removeUpdates(networkListener);
        }
    }

    public List<AmapSatellite> getStatelliteStatus() {
        return satellites;
    }

    /** type 1: GNSS, 2: network (Wi-Fi or a cell). */
    public boolean isProviderEnabled(int type) {
        if (type == 1) {
            return AmapContext.getSignalManager().getGnss().isGnssEnable();
        }
        if (type == 2) {
            return AmapContext.getSignalManager().getWifi().isWifiEnabled()
                    || !AmapContext.getSignalManager().getTelephony().getCellList().isEmpty();
        }
        return false;
    }

    public boolean isLocationDim() {
        return AmapContext.getSignalManager().getPhoneStat().isLocationDim();
    }

    public void addNmeaListener(AmapNmeaListener listener, Looper looper) {
        AmapContext.getSignalManager().getGnss().addNmeaListener(listener, new AmapLooper(looper));
    }

    public void removeNmeaListener(AmapNmeaListener listener) {
        AmapContext.getSignalManager().getGnss().removeNmeaListener(listener);
    }

    public void registerSatelliteStatusCallback(AmapSatelliteStatusListener listener, Looper looper) {
        AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(listener, new AmapLooper(looper));
    }

    public void unregisterSatelliteStatusCallback(AmapSatelliteStatusListener listener) {
        AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(listener);
    }

    public void addGnssMeasurementListener(AmapGnssMeasurementListener listener, Looper looper) {
        AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(listener, new AmapLooper(looper));
    }

    public void removeGnssMeasurementListener(AmapGnssMeasurementListener listener) {
        AmapContext.getSignalManager().getGnss().unregisterGnssMeasurementsCallback(listener);
    }

    /** The map-matched position of the app's navigation. */
    public void sendMMData(LocationMatch match) {
        MessageCenter.setLastLocationMatch(match);
    }

    public void setPcdListener(IPcdListener listener) {
        pcdListener = listener;
    }

    /** Answers the PCD listener from the phone state: flag 1 when location is dim (coarse). */
    public void updatePcd() {
        IPcdListener listener = pcdListener;
        if (listener != null) {
            listener.onResult(0, isLocationDim() ? 1 : 0, 0, "");
        }
    }

    /** Answered at once from the given fix: 0 with its provider, -2 without a fix. */
    public VALocationResult requestVALocationDiscern(Location location, IVALocationDiscernListener listener) {
        VALocationResult result = new VALocationResult();
        result.code = location == null ? -2 : 0;
        result.msg = location == null ? "no location" : location.getProvider();
        return result;
    }

    /** Debug: RTK fixes are mocked from the GNSS ones. */
    public void enableRTKMock(boolean enable) {
        rtkMock = enable;
    }

    public boolean isRTKMockEnable() {
        return rtkMock;
    }
}
