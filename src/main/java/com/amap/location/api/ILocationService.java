package com.amap.location.api;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.api.listener.IGnssSatelliteListener;
import com.amap.location.api.listener.ILocationStatusListener;
import com.amap.location.api.listener.INetworkLocationListener;
import com.amap.location.api.listener.IPcdListener;
import com.amap.location.api.listener.ISignalListener;
import com.amap.location.api.listener.IVALocationDiscernListener;
import com.amap.location.api.listener.LocationRequestListener;
import com.amap.location.api.listener.LocationRequestOnceListener;
import com.amap.location.api.listener.LocationRequestPassiveListener;
import com.amap.location.type.gnss.Satellite;
import com.amap.location.type.location.Location;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The app's location service, as its callers through AppInterfaces use it.
 */
public interface ILocationService {
    void init();

    void destroy();

    void vAppCreate();

    void vAppAsyncExecute();

    void vAppPause();

    void vAppEnterForeBack(boolean isForeground);

    void notifyPermissionChanged();

    void notifySceneChanged(int scene, boolean enter);

    void notifyEventChanged(int type, int event);

    void notifyFeedback(long time);

    void notifyForegroundServiceByNavi(boolean enable);

    void notifyMagnetometerInterfere();

    void enableUseSystemLocation(boolean enable);

    void enableUseSystemSignal(boolean enable);

    void fakeNetworkLocation(boolean enable);

    void fakeRtkLocation(boolean enable);

    Location getLatestLocation();

    Location getLatestOriginalLocation();

    /** Null when the latest fix is older than the given minutes. */
    Location getLatestLocation(int validityTimeInMinutes);

    List<Location> getLatestGnssLocationList();

    JSONObject getInitParams(Map<String, String> outsideParams);

    void requestLocationUpdates(LocationRequestListener listener);

    void requestLocationOnce(LocationRequestOnceListener listener, int delay);

    void requestLocationPassive(LocationRequestPassiveListener listener);

    void removeLocationObserver(LocationRequestListener listener);

    void addOriginalLocationObserver(LocationRequestPassiveListener listener);

    void removeOriginalLocationObserver(LocationRequestPassiveListener listener);

    void addLocationStatusObserver(ILocationStatusListener observer);

    void removeLocationStatusObserver(ILocationStatusListener observer);

    /** Main location, asked for by page: request type 1 power balance, 2 GNSS, 3 navigation, 4 default. */
    void startMainLocation(String name, int requestType);

    void stopMainLocation(String name);

    void pageChanged(Object page);

    boolean requestNetWorkLocationUpdates(INetworkLocationListener listener, int minTime, boolean onlyOnline);

    void removeNetWorkLocationUpdates(INetworkLocationListener listener);

    void registerSatelliteStatusCallback(IGnssSatelliteListener listener);

    void unregisterSatelliteStatusCallback(IGnssSatelliteListener listener);

    List<Satellite> getSatelliteList();

    int getFixSatelliteCount();

    VALocationResult requestVALocationDiscern(IVALocationDiscernListener callback);

    void requestPcd(IPcdListener callback);

    boolean requestWifi(boolean immediately, long interval, ISignalListener listener);

    boolean requestCell(boolean immediately, long interval, ISignalListener listener);

    void startLaneLocation();

    void stopLaneLocation();

    boolean appCanLocation();

    boolean isLocating();

    boolean isGnssLocating();

    boolean isGnssOn();

    boolean isLocationOn();

    boolean isLocationDim();

    boolean isAirPressureAvailable();

    int getSystemLocationMode();

    int getSystemHighLocationMode();

    float getCurrentDeviceHeading();

    double getBearing(double startLatitude, double startLongitude, double endLatitude, double endLongitude);

    double getDistance(double p1Lat, double p1Lng, double p2Lat, double p2Lng);

    double[] getOffsetLatlng(double lat, double lng);

    String getVersion();

    String getHistoryTrace();

    String getHistoryPointsFromLocEngine();

    long requestCallBackPos(int type);

    String sendCommand(int type, String command);

    void setFeedbackInfo(String info);

    void setOutterUse(String name, boolean use);

    boolean startReplaySignal(String path, boolean isLoop);

    void stopReplaySignal();
}
