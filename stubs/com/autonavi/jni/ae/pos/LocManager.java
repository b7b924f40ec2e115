package com.autonavi.jni.ae.pos;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native positioning engine (libpos, which can't be had). It records every call
 * it is told, in order, as {name, args...}, keeps the observers and the scene, and answers a fix
 * (setGpsInfo) at once with a matched position, the fix itself, to every LocListener added.
 */
public class LocManager {
    public static final List<Object[]> calls = new CopyOnWriteArrayList<>();
    public static final List<LocListener> listeners = new CopyOnWriteArrayList<>();
    public static final List<PosCommonObserver> commonObservers = new CopyOnWriteArrayList<>();
    public static final List<PosCommonInfoObserver> commonInfoObservers = new CopyOnWriteArrayList<>();
    public static final List<LocHistoryPoint> history = new ArrayList<>();
    public static volatile boolean minimalistMode;
    public static volatile int[] scene = {0, -1, -1};

    private static void record(String name, Object... args) {
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
    }

    /** The names of the calls recorded, in order, that start with prefix. */
    public static List<String> callNames(String prefix) {
        List<String> names = new ArrayList<>();
        for (Object[] call : calls) {
            if (((String) call[0]).startsWith(prefix)) {
                names.add((String) call[0]);
            }
        }
        return names;
    }

    public static void addLocListener(LocListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeLocListener(LocListener listener) {
        listeners.remove(listener);
    }

    public static void setGpsInfo(GpsInfo info) {
        record("setGpsInfo", info);
        LocInfo loc = new LocInfo();
        loc.lon = info.lon / 1000000.0d;
        loc.lat = info.lat / 1000000.0d;
        loc.alt = info.alt;
        loc.speed = info.speed;
        loc.course = info.angle;
        loc.accuracy = info.accuracy;
        loc.ticktime = info.ticktime;
        loc.utcTime = info.utcTickTime;
        loc.sourType = info.sourtype;
        loc.coorSys = info.coorSys;
        synchronized (history) {
            LocHistoryPoint point = new LocHistoryPoint();
            point.pos = new LocMapPoint();
            point.pos.lon = (int) (loc.lon * 3600000);
            point.pos.lat = (int) (loc.lat * 3600000);
            point.course = (float) loc.course;
            point.speed = (float) loc.speed;
            point.tickTime = loc.ticktime;
            history.add(point);
        }
        for (LocListener listener : listeners) {
            listener.updateNaviInfo(loc);
        }
    }

    public static void setDoorIn(LocDoorIn doorIn) {
        record("setDoorIn", doorIn);
    }

    public static void setNetworkPoiInfo(LocNetworkPoiInfo info) {
        record("setNetworkPoiInfo", info);
    }

    public static void setSoftGnssAttachment(LocSoftGnssAttachment attachment) {
        record("setSoftGnssAttachment", attachment);
    }

    public static void setCompass(double azimuth, long tickTime) {
        record("setCompass", azimuth, tickTime);
    }

    public static void setPressure(double pressure, long tickTime) {
        record("setPressure", pressure, tickTime);
    }

    public static void setGyro(int axis, float x, float y, float z, float ox, float oy, float oz, float temperature, int interval, long tickTime) {
        record("setGyro", axis, x, y, z, ox, oy, oz, temperature, interval, tickTime);
    }

    public static void setGameRotation(int axis, float x, float y, float z, float ox, float oy, float oz, int interval, long tickTime) {
        record("setGameRotation", axis, x, y, z, ox, oy, oz, interval, tickTime);
    }

    public static void setAcce(int axis, float x, float y, float z, float ox, float oy, float oz, int interval, long tickTime) {
        record("setAcce", axis, x, y, z, ox, oy, oz, interval, tickTime);
    }

    public static void setMagnetic(int axis, int interval, float x, float y, float z, float ox, float oy, float oz, long tickTime) {
        record("setMagnetic", axis, interval, x, y, z, ox, oy, oz, tickTime);
    }

    public static void setOrientation(int axis, int interval, float x, float y, float z, long tickTime) {
        record("setOrientation", axis, interval, x, y, z, tickTime);
    }

    public static void setLight(int value, int interval, long tickTime) {
        record("setLight", value, interval, tickTime);
    }

    public static void setOverheadResultInfo(LocOverheadResultInfo info) {
        record("setOverheadResultInfo", info);
    }

    public static void setLocNemaInfo(LocNemaInfo info) {
        record("setLocNemaInfo", info);
    }

    public static void setGSVData(LocGSVData data) {
        record("setGSVData", data);
    }

    public static void setSatellites(LocSatellites satellites) {
        record("setSatellites", satellites);
    }

    public static void sendLocationGuarder(long time, int type, int errorCode, int satelliteCode, int authorizationCode, int statusCode) {
        record("sendLocationGuarder", time, type, errorCode, satelliteCode, authorizationCode, statusCode);
    }

    public static void setBluetooth(LocBluetooth bluetooth) {
        record("setBluetooth", bluetooth);
    }

    public static void setGnssMeasurementFeature(LocGnssMeasurementFeature feature) {
        record("setGnssMeasurementFeature", feature);
    }

    public static void setSwitchOption(String option) {
        record("setSwitchOption", option);
    }

    public static void setMinimalistMode(boolean enable) {
        record("setMinimalistMode", enable);
        minimalistMode = enable;
    }

    public static void addCommonObserver(PosCommonObserver observer) {
        record("addCommonObserver", observer);
        if (!commonObservers.contains(observer)) {
            commonObservers.add(observer);
        }
    }

    public static void removeCommonObserver(PosCommonObserver observer) {
        record("removeCommonObserver", observer);
        commonObservers.remove(observer);
    }

    public static void addCommonInfoObserver(PosCommonInfoObserver observer) {
        record("addCommonInfoObserver", observer);
        commonInfoObservers.add(observer);
    }

    public static void removeCommonInfoObserver(PosCommonInfoObserver observer) {
        record("removeCommonInfoObserver", observer);
        commonInfoObservers.remove(observer);
    }

    /** Fills the trace with the positions taken so far, oldest first. */
    public static void getHistoryTrace(int type, LocHistoryTrace trace) {
        record("getHistoryTrace", type);
        synchronized (history) {
            trace.historyPosBuffer = history.toArray(new LocHistoryPoint[0]);
        }
    }

    public static String getGPSHistoryStringForCarShare() {
        record("getGPSHistoryStringForCarShare");
        StringBuilder sb = new StringBuilder();
        synchronized (history) {
            for (LocHistoryPoint point : history) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(point.pos.lon / 3600000.0d).append(',').append(point.pos.lat / 3600000.0d);
            }
        }
        return sb.toString();
    }

    public static String getVersion() {
        return "standin";
    }

    public static void sendEventChanged(int type, int event) {
        record("sendEventChanged", type, event);
    }

    public static void notifyMagInterfere() {
        record("notifyMagInterfere");
    }

    public static void setScene(int type, int subType, int reserved) {
        record("setScene", type, subType, reserved);
        scene = new int[]{type, subType, reserved};
    }

    public static long requestCallBackPos(int type) {
        record("requestCallBackPos", type);
        return 0L;
    }

    public static String sendCommand(int type, String command) {
        record("sendCommand", type, command);
        return "";
    }

    public static void setIssueSubmitInfo(String info) {
        record("setIssueSubmitInfo", info);
    }

    public static void setAMapStatu(int status) {
        record("setAMapStatu", status);
    }

    public static void setOverheadSwitch(boolean enable) {
        record("setOverheadSwitch", enable);
    }
}
