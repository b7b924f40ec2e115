package com.amap.bundle.location.engine;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.guard.LocationGuarderStatus;
import com.amap.location.type.location.LocationMatch;
import com.autonavi.jni.ae.pos.LocInfo;
import com.autonavi.jni.ae.pos.LocManager;
import com.autonavi.jni.ae.pos.LocOverheadResultInfo;

import unnamed.ReplayManager;

/**
 * The app's side of the positioning engine (LocManager): whether it runs and fuses the SDK's fixes,
 * the debug switches, and the conversions of fixes into the engine and of its matches back.
 */
public final class PosEngineWrapper {
    public static volatile boolean engineEnabled = true;
    public static volatile boolean engineFusionEnabled = true;
    /** The system's location and signals stand for the engine's own (set by the INIT_LOCATION task). */
    public static volatile boolean useSystemLocation;
    public static volatile boolean useSystemSignal;
    public static volatile boolean fakeNetwork;
    public static volatile boolean fakeRtk;
    public static volatile boolean commonInfoObserverAdded;
    public static final LocOverheadResultInfo overheadResultInfo = new LocOverheadResultInfo();

    private PosEngineWrapper() {
    }

    public static boolean isUseSystemLocation() {
        return useSystemLocation;
    }

    /** An SDK fix into the engine, in the engine's form (the same as a replayed fix). */
    public static void inputLocation(AmapLocation location) {
        if (engineEnabled && location != null) {
            ReplayManager.pushLocation(location);
        }
    }

    public static void applyGuarderStatus(LocationGuarderStatus status) {
        if (engineEnabled) {
            LocManager.sendLocationGuarder(status.timeUtcMs, status.typeCode, status.gnssErrorCode, status.satelliteCode,
                    status.authCode, status.devCode);
        }
    }

    /** The engine's matched position as the app's match (map coordinates, m/s), or null. */
    public static LocationMatch convertNaviInfo(LocInfo info) {
        if (info == null) {
            return null;
        }
        LocationMatch match = new LocationMatch();
        match.setProvider(info.sourType == 1 ? "network" : "gps");
        match.setType(info.sourType);
        match.setLatitude(info.lat);
        match.setLongitude(info.lon);
        match.setAltitude(info.alt);
        match.setSpeed((float) (info.speed / 3.6d));
        match.setBearing((float) info.course);
        match.setAccuracy((float) info.accuracy);
        match.setLocationUtcTime(info.utcTime);
        match.setLocationTickTime(info.ticktime * 1000000L);
        match.setOnGuideRoad(info.onGuideRoad);
        match.setYawType(info.yawType);
        match.setRoadClass((byte) info.roadClass);
        match.setLinkId(info.linkId);
        match.setCoorCanUseInMap(true);
        return match;
    }
}
