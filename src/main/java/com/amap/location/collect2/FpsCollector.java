/*
 * A lazily created singleton that turns one location fix and its scanned cells and Wi-Fi into an
 * encoded fingerprint record. collect first drops fixes that lie too close to the last remembered
 * fix. It then asks CellCollector and WifiCollector what to record and copies the fix into a
 * reused placeholder location. Subject to the sampling gate in shouldCollect, LocationEncoder
 * packs everything into a CollectResult of type 0. The last location, the fix time and the
 * sampling counter are instance state shared by all calls, and no method here is synchronized.
 */
package com.amap.location.collect2;

import com.amap.location.collect.CollectConfig;
import com.amap.location.collect.DebugFlags;
import com.amap.location.collect.encode.LocationEncoder;
import com.amap.location.collect.network.CollectConstants;
import com.amap.location.collect.network.CollectResult;
import com.amap.location.collect.util.LocationValidator;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.log.ALLog;

import java.util.List;

public class FpsCollector {

    /**
     * Input for collect; location is dereferenced whenever an earlier fix is remembered, and is
     * passed to both sub-collectors.
     */
    public static class Request {
        public AmapLocation location;
        public boolean fixed;
        public long elapsedMillis;
        public long timeMillis;
        public byte type;
        public String provider;
        public List<AmapWifi> wifis;
        public List<AmapCell> cells;
        public boolean hasWifi;
    }

    /**
     * Volatile is required for the double-checked locking below, so other threads never see a
     * partly constructed instance.
     */
    private static volatile FpsCollector instance;

    private static Object lock = new Object();

    public static FpsCollector getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new FpsCollector();
                }
            }
        }
        return instance;
    }

    private AmapLocation lastLocation;
    private long lastFixTime;

    /**
     * One object is overwritten on every collect that reaches encoding, so its contents hold only
     * until the next call.
     */
    private AmapLocation placeholderLocation = new AmapLocation("gps", 0, -999);

    private CellCollector cellCollector = new CellCollector();
    private WifiCollector wifiCollector = new WifiCollector();
    private LocationEncoder locationEncoder = new LocationEncoder();

    /**
     * Counts candidates rejected by the sampling gate since the last accepted one.
     */
    private int filterCount;
    private boolean shouldCollect() {
        try {
            if (DebugFlags.DEBUG) {
                ALLog.d("fpscl", "filter count:" + filterCount + ", filter ratio:" + ((CollectConfig.HotGridConfig) null).getRatio());
            }

            if (((CollectConfig.HotGridConfig) null).getRatio() > 0) {
                // With a ratio of 0.25 the threshold is 4: counts 0, 1 and 2 are rejected and
                // incremented, and at count 3 the sum 3+1 reaches 4, so the counter resets and one
                // candidate in four passes.
                if (filterCount + 1 >= 1.0 / ((CollectConfig.HotGridConfig) null).getRatio()) {
                    filterCount = 0;
                    return true;
                }

                filterCount++;
                return false;
            }

            return true;
        } catch (Throwable e) {
            ALLog.e("fpscl", e);
            return true;
        }
    }

    public CollectResult collect(Request request) {
        if (request == null) {
            return null;
        }

        long currentTimeMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        long elapsedRealtime = AmapContext.getPlatformStatus().getElapsedRealtime();

        if (DebugFlags.DEBUG) {
            if (lastLocation != null) {
                ALLog.d("fpscl",
                        "time diff:" + (elapsedRealtime - lastFixTime)
                                + " last fps location distance:" + request.location.distanceTo(lastLocation));
            }
        }

        // Returning here skips the state update at the end, so lastLocation stays anchored at the
        // older fix and slow drift still adds up until it passes the minimum distance.
        if (lastLocation != null && request.location.distanceTo(lastLocation) < CollectConstants.FPS_MIN_DISTANCE) {
            return null;
        }

        CellCollector.CellResult cellResult = cellCollector.collect(request.location, request.hasWifi, request.type, request.provider, request.cells);

        List<AmapWifi> wifis = wifiCollector.collect(request.location, request.wifis, request.fixed, request.elapsedMillis, currentTimeMillis);

        if (DebugFlags.DEBUG) {
            ALLog.d("fpscl", "待采集基站：[cell]" + (cellResult == null ? 0 : cellResult.toString())
                    + " [wifi]" + (wifis == null ? 0 : wifis.toString()));
        }

        CollectResult result = null;
        // When neither collector returns anything, nothing is encoded, but the fix is still
        // remembered below.
        if (cellResult != null || wifis != null) {
            LocationValidator.copyLocation(placeholderLocation, request.location, currentTimeMillis);

            // The speed is read from the copied placeholder, and the list returned by
            // WifiCollector is cleared in place.
            if (CollectConstants.FPS_MAX_SPEED > 0 && placeholderLocation.getSpeed() > CollectConstants.FPS_MAX_SPEED && wifis != null && wifis.size() > 0) {
                //即使速度快，也应该采集基站
                wifis.clear();
            }

            // Recomputed after the clear above, because the Wi-Fi list may now be empty.
            boolean collect = (cellResult != null && cellResult.cells != null && cellResult.cells.size() > 0)
                    || (wifis != null && wifis.size() > 0);
            if (collect) {
                // The gate is consulted only for non-empty candidates, so filterCount counts only
                // those.
                boolean needCollect = shouldCollect();
                if (needCollect) {
                    byte[] data = locationEncoder.encode(placeholderLocation, cellResult, request.timeMillis, wifis);
                    result = new CollectResult(0, data);
                }

                if (DebugFlags.DEBUG) {
                    ALLog.d("fpscl", "needCollect collect:" + needCollect);
                }
            }
        }

        // the location is remembered even when nothing was collected
        this.lastLocation = request.location;
        // lastFixTime is read only by the debug log at the top of collect.
        this.lastFixTime = elapsedRealtime;

        return result;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private FpsCollector() {

    }

}
